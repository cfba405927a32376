/*
 * Does for PayWebPopup what PayMessageHandler does for PayWebDialog. It maps each message code to
 * one popup method on the main thread; server replies arrive as a List of strings, and Alipay's
 * answer as a String.
 */
package com.belnedor.sdk.account;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/** PayWebPopup's main-thread messages: the server's pay orders, the payments' answers, sign-in. */
class PayWebHandler extends Handler {
    final PayWebPopup popup;

    PayWebHandler(PayWebPopup popup) {
        this.popup = popup;
    }

    @SuppressWarnings("unchecked")
    private static String data(Message msg, int index) {
        // Reads the given item of the List in msg.obj; a list that is too short throws
        // IndexOutOfBoundsException.
        return ((List<String>) msg.obj).get(index);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // Alipay's answer (AlipayPopupRunnable)
                // Success from Alipay is confirmed by checkOrder before it is reported; any other
                // status reports "-1" for cpOrderId at once.
                if (((String) msg.obj).contains("resultStatus={9000}")) {
                    popup.checkOrder();
                } else {
                    popup.onPayResult("-1", popup.cpOrderId);
                }
                break;
            case 1002: // a Heepay order
                // Only the first item of a Heepay order reply is used to start the Heepay
                // activity.
                popup.startHeePayActivity(data(msg, 0));
                break;
            case 2001:
                popup.onSinaLogin(data(msg, 0), data(msg, 1));
                break;
            case 2002:
                popup.onQqLogin(data(msg, 0), data(msg, 1));
                break;
            case 2003:
                popup.onLoginFailed();
                break;
            case 4001: // the order is paid
                // Success and failure both go through onPayResult with the same cpOrderId, as "1"
                // or "-1".
                popup.onPayResult("1", popup.cpOrderId);
                break;
            case 5002: // an Alipay order
                popup.startAlipay(data(msg, 0));
                break;
            case 6002: // a Shengpay order
                popup.startShengPay(data(msg, 0));
                break;
            case 8001: // Shengpay answered paid: the server checks the order
                // A Shengpay success is not reported directly either; checkOrder asks the server
                // to confirm the order first.
                popup.checkOrder();
                break;
            case 8002:
                popup.onPayResult("-1", popup.cpOrderId);
                break;
        }
    }
}
