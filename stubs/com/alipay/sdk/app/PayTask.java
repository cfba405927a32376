/*
 * Stand-in for Alipay's payment SDK (PayTask), a payment service that is not rebuilt here.
 * pay answers unpaid (resultStatus 4000) unless a test's own call to answerPaid(true) makes it
 * answer paid (9000); the answer is in Alipay's form resultStatus={..};memo={..};result={..}.
 * When it answers paid it tells the order's notify_url so, as Alipay's server does
 * (out_trade_no, trade_status=TRADE_SUCCESS).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

	/**
	 * Unlike Alipay's PayTask, which shows Alipay's payment pages and blocks until the user
	 * finishes, this pay shows nothing and answers at once from the answerPaid flag.
	 */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		lastOrderInfo = orderInfo;
		System.out.println("Alipay PayTask from " + activity.getClass().getSimpleName() + ": " + orderInfo);
		if (paid) {
			Matcher notifyUrl = Pattern.compile("notify_url=\"([^\"]*)\"").matcher(orderInfo);
			Matcher tradeNo = Pattern.compile("out_trade_no=\"([^\"]*)\"").matcher(orderInfo);
			if (notifyUrl.find() && tradeNo.find()) {
				notify(notifyUrl.group(1), tradeNo.group(1));
			}
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={4000};memo={订单支付失败};result={}";
	}

	/** Alipay's server's word to the merchant's server that the order is paid. */
	public static void notify(String notifyUrl, String tradeNo) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(("out_trade_no=" + URLEncoder.encode(tradeNo, "UTF-8") + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
			}
			System.out.println("payment notify " + notifyUrl + " " + tradeNo + ": " + connection.getResponseCode());
			connection.getInputStream().close();
		} catch (Exception e) {
			System.out.println("payment notify " + notifyUrl + " failed: " + e);
		}
	}
}
