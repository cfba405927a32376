/*
 * Stand-in for Shengpay's SMC SDK payment client, a payment service that is not rebuilt here.
 * performPay answers unpaid (transStatus "02") unless a test's own call to answerPaid(true) makes
 * it answer paid ("01"); paid, it tells the order's notifyUrl so, as Shengpay's server does.
 */
package com.shengpay.smc.sdk.pay;

import android.app.Activity;

import com.shengpay.smc.sdk.callback.AbstractPaymentCallback;
import com.shengpay.smc.sdk.common.enums.Stage;

import org.json.JSONException;
import org.json.JSONObject;

public class SMCPaymentClient {

	private static boolean paid;

	/** For tests only: whether performPay answers paid. */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public static void performPay(Activity activity, AbstractPaymentCallback callback,
			JSONObject order, Stage stage) {
		System.out.println("Shengpay SMC pay (" + stage + "): " + order);
		try {
			if (paid && order.has("notifyUrl")) {
				com.alipay.sdk.app.PayTask.notify(order.getString("notifyUrl"), order.getString("orderNo"));
			}
			JSONObject result = new JSONObject();
			result.put("transStatus", paid ? "01" : "02");
			callback.paymentFinished(result.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
