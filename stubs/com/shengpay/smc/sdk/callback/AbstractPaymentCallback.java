/*
 * Stand-in for Shengpay's SMC SDK: the callback that hears how a payment ended, as a JSON text
 * whose transStatus "01" means paid.
 */
package com.shengpay.smc.sdk.callback;

public abstract class AbstractPaymentCallback {

	protected abstract void onPaymentFinished(String result);

	public final void paymentFinished(String result) {
		onPaymentFinished(result);
	}
}
