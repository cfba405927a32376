/*
 * Stand-in for Alipay's payment SDK (PayTask), a payment service that is not rebuilt here.
 * pay answers unpaid (resultStatus 4000) unless a test's own call to answerPaid(true) makes it
 * answer paid (9000); the answer is in Alipay's form resultStatus={..};memo={..};result={..}.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static boolean paid;

	private static String lastOrderInfo;

	private final Activity activity;

	public PayTask(Activity activity) {
		this.activity = activity;
	}

	/** For tests only: whether pay answers paid. */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	/** For tests only: the order info the last pay was given. */
	public static String getLastOrderInfo() {
		return lastOrderInfo;
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		lastOrderInfo = orderInfo;
		System.out.println("Alipay PayTask from " + activity.getClass().getSimpleName() + ": " + orderInfo);
		if (paid) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={4000};memo={订单支付失败};result={}";
	}
}
