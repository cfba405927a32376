/*
 * Turns the payment SDK's JSON reply into a handler message for PayWebDialog: 8001 when
 * transStatus equals the string "01", and 8002 for any other value, including a non-string one, a
 * missing field or unparseable JSON.
 */
package com.belnedor.sdk.account;

import com.shengpay.smc.sdk.callback.AbstractPaymentCallback;

import org.json.JSONException;
import org.json.JSONObject;

class ShengpayCallback extends AbstractPaymentCallback {
	final PayWebDialog dialog;

	ShengpayCallback(PayWebDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected void onPaymentFinished(String reply) {
		try {
			JSONObject result = new JSONObject(reply);
			Object status = result.get("transStatus");
			if (status.equals("01")) {
				dialog.handler.sendEmptyMessage(8001);
			} else {
				dialog.handler.sendEmptyMessage(8002);

			}
		} catch (JSONException e) {
			dialog.handler.sendEmptyMessage(8002);
		}

	}

}
