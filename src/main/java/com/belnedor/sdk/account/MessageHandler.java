/*
 * Applies AccountDialog's results on the main thread; in every message, obj is the text to toast.
 */
package com.belnedor.sdk.account;

import android.os.Handler;
import android.os.Message;

import com.belnedor.sdk.util.ToastUtils;

/**
 * Shows the account dialog's results: a code sent starts the resend countdown, a reset password
 * closes the dialog.
 */
class MessageHandler extends Handler {
    final AccountDialog dialog;

    MessageHandler(AccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        String text = (String) msg.obj;
        switch (msg.what) {
            case 2001:
                ToastUtils.show(dialog.activity, text);
                // The countdown starts only on 2001, so a failed send (2002) starts no countdown.
                dialog.codeTimer.start();
                break;
            case 3001:
                ToastUtils.show(dialog.activity, text);
                // The timer is cancelled before the popup closes, so it does not keep ticking for
                // a dismissed dialog.
                dialog.codeTimer.cancel();
                dialog.popupWindow.dismiss();
                break;
            case 2002:
            case 3002:
            case 4001:
            case 4002:
                ToastUtils.show(dialog.activity, text);
                break;
        }
    }
}
