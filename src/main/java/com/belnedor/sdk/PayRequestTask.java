/*
 * Makes the blocking Alipay pay call on a worker thread. It posts the raw result string to
 * PayActivity's handler as message 1, where PayHandler decides whether the payment succeeded.
 */
package com.belnedor.sdk;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/** Runs PayActivity's signed order through Alipay's PayTask (off the main thread). */
class PayRequestTask implements Runnable {
	final PayActivity activity;
	final String payInfo;

	PayRequestTask(PayActivity activity, String payInfo) {
		this.activity = activity;
		this.payInfo = payInfo;
	}

	@Override
	public void run() {
		String result = new PayTask(activity).pay(payInfo, true);
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
