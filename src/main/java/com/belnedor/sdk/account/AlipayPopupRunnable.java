/*
 * Makes Alipay's blocking pay call on a worker thread, using PayWebPopup's static activity. It
 * posts the result string as message 1 to the popup's handler, which checks it.
 */
package com.belnedor.sdk.account;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/** Runs PayWebPopup's Alipay order through Alipay's PayTask (off the main thread). */
class AlipayPopupRunnable implements Runnable {
    final PayWebPopup popup;
    final String orderInfo;

    AlipayPopupRunnable(PayWebPopup popup, String orderInfo) {
        this.popup = popup;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        String result = new PayTask(PayWebPopup.activity).pay(orderInfo, true);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        popup.handler.sendMessage(msg);
    }
}
