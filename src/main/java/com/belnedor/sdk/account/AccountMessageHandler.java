/*
 * Handles AccountSecurityPopup's messages on the main thread, where toasts and popup changes are
 * allowed. Each message's obj carries either the text to show or the picked row.
 */
package com.belnedor.sdk.account;

import android.os.Handler;
import android.os.Message;

import com.belnedor.sdk.util.ToastUtils;

/**
 * Shows the bind screen's results (a bound phone closes it) and applies a picked area (2018).
 */
class AccountMessageHandler extends Handler {
    final AccountSecurityPopup popup;

    AccountMessageHandler(AccountSecurityPopup popup) {
        this.popup = popup;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2001:
                ToastUtils.showToast(popup.context, (String) msg.obj);
                // Only 2001 closes the popup, after its toast; the other result codes leave it
                // open.
                popup.popupWindow.dismiss();
                break;
            case 2002:
            case 2003:
            case 3001:
                ToastUtils.showToast(popup.context, (String) msg.obj);
                break;
            case 2018:
                // The row index arrives as a String, the form AreaItemClickListener sends it in.
                popup.selectArea(msg.obj.toString());
                break;
        }
    }
}
