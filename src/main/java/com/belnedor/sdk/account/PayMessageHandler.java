/*
 * Applies PayWebDialog's results on the main thread. For server replies, msg.obj is a List of
 * strings read by index; for Alipay's answer (1), it is a single String.
 */
package com.belnedor.sdk.account;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/** PayWebDialog's main-thread messages: the server's pay orders, the payments' answers, sign-in. */
class PayMessageHandler extends Handler {
	final PayWebDialog dialog;

	PayMessageHandler(PayWebDialog dialog) {
		this.dialog = dialog;
	}

	@SuppressWarnings("unchecked")
	private static String data(Message msg, int index) {
		// The unchecked cast assumes each server message carries a List<String>; any other type
		// fails here with ClassCastException.
		return ((List<String>) msg.obj).get(index);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // Alipay's answer (AlipayRunnable)
			// Even a 9000 status is not reported as paid directly: checkOrder has the server
			// confirm the order first.
			if (((String) msg.obj).contains("resultStatus={9000}")) {
				dialog.checkOrder();
			} else {
				dialog.notifyPayResult("-1", dialog.cpOrderId);
			}
			break;
		case 1002: // a Heepay order
			dialog.startHeePay(data(msg, 0));
			break;
		case 2001:
			// Sign-in replies pass two strings, items 0 and 1, to the dialog.
			dialog.onSinaLogin(data(msg, 0), data(msg, 1));
			break;
		case 2002:
			dialog.onQqLogin(data(msg, 0), data(msg, 1));
			break;
		case 2003:
			dialog.onLoginFailed();
			break;
		case 4001: // the order is paid
			dialog.notifyPayResult("1", dialog.cpOrderId);
			break;
		case 5002: // an Alipay order
			dialog.startAlipay(data(msg, 0));
			break;
		case 6002: // a Shengpay order
			dialog.startShengpay(data(msg, 0));
			break;
		case 8001: // Shengpay answered paid: the server checks the order
			dialog.checkOrder();
			break;
		case 8002:
			dialog.notifyPayResult("-1", dialog.cpOrderId);
			break;
		}
	}
}
