/*
 * Pays the stored order string through Alipay's PayTask and hands the result string to
 * PayWebDialog's handler.
 */
package com.belnedor.sdk.account;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.belnedor.sdk.util.Utils;

class AlipayRunnable implements Runnable {
	final PayWebDialog dialog;
	final String orderInfo;

	AlipayRunnable(PayWebDialog dialog, String orderinfo) {
		this.dialog = dialog;
		orderInfo = orderinfo;
	}

	@Override
	public void run() {
		// If the shared activity isn't an Activity, nothing runs and no message is sent; otherwise
		// the message's what is 1.
		if (PayWebDialog.activity instanceof Activity) {
			PayTask alipay = new PayTask(PayWebDialog.activity);
			Utils.E(PayWebDialog.activity.toString());
			String result = alipay.pay(orderInfo, true);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = result;
			dialog.handler.sendMessage(msg);
		}
	}

}
