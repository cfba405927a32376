/*
 * When the page closes, calls showPopWindow on the login object held by the QqLoginClickListener
 * that opened it, passing that login's own activity.
 */
package com.belnedor.sdk.account;

import android.widget.PopupWindow;

/**
 * Shows the login popup again when the player backs out of the QQ login page in PayWebDialog.
 */
class QqLoginDialogCallback implements PopupWindow.OnDismissListener {
    final QqLoginClickListener clickListener;

    QqLoginDialogCallback(QqLoginClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDismiss() {
        clickListener.login.showPopWindow(clickListener.login.activity);
    }
}
