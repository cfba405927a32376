/*
 * Parses Shengpay's finished result as JSON: transStatus "01" sends empty message 8001 to
 * PayWebPopup's handler, and any other outcome sends 8002.
 */
package com.belnedor.sdk.account;

import com.shengpay.smc.sdk.callback.AbstractPaymentCallback;

import org.json.JSONException;
import org.json.JSONObject;

/** Hears Shengpay's answer for PayWebPopup: transStatus "01" is paid. */
class SmcPayCallback extends AbstractPaymentCallback {
    final PayWebPopup popup;

    SmcPayCallback(PayWebPopup popup) {
        this.popup = popup;
    }

    @Override
    protected void onPaymentFinished(String result) {
        try {
            // A missing transStatus makes get throw, and an unparseable result fails in the
            // constructor; both land in the catch and send 8002, the same as an unpaid status.
            if ("01".equals(new JSONObject(result).get("transStatus"))) {
                popup.handler.sendEmptyMessage(8001);
            } else {
                popup.handler.sendEmptyMessage(8002);
            }
        } catch (JSONException e) {
            popup.handler.sendEmptyMessage(8002);
        }
    }
}
