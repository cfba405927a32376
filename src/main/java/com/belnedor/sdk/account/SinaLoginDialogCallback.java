/*
 * When the page closes, calls showPopWindow on the login object held by the SinaLoginClickListener
 * that opened it, passing that login's own activity.
 */
package com.belnedor.sdk.account;

import android.widget.PopupWindow;

/**
 * Shows the login popup again when the player backs out of the Sina login page in PayWebDialog.
 */
class SinaLoginDialogCallback implements PopupWindow.OnDismissListener {
    final SinaLoginClickListener clickListener;

    SinaLoginDialogCallback(SinaLoginClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDismiss() {
        clickListener.login.showPopWindow(clickListener.login.activity);
    }
}
