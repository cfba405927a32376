/*
 * Stand-in for the Heepay payment plugin, a payment service that is not rebuilt here. pay takes
 * the token id, agent id, bill number and pay type and answers unpaid (RESP_UNPAID) unless a
 * test's own call to answerPaid(true) makes it answer paid (RESP_PAID).
 */
package com.heepay.plugin;

import android.app.Activity;

public class HeepayPlugin {

	public static final String RESP_PAID = "01";
	public static final String RESP_UNPAID = "-1";

	private static boolean paid;

	private static String lastParams;

	/** For tests only: whether pay answers paid. */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	/** For tests only: what the last pay was given, comma-separated. */
	public static String getLastParams() {
		return lastParams;
	}

	public static String pay(Activity activity, String tokenId, String agentId, String billNo,
			String payType) {
		lastParams = tokenId + "," + agentId + "," + billNo + "," + payType;
		System.out.println("Heepay pay: " + lastParams);
		return paid ? RESP_PAID : RESP_UNPAID;
	}
}
