/*
 * On dismiss, reopens the login popup through the SinaLoginClickListener's login object and its
 * activity, so the player is back at the login choices.
 */
package com.belnedor.sdk.account;

import android.widget.PopupWindow;

/**
 * Shows the login popup again when the player backs out of the Sina login page in PayWebPopup.
 */
class SinaLoginPopupCallback implements PopupWindow.OnDismissListener {
    final SinaLoginClickListener clickListener;

    SinaLoginPopupCallback(SinaLoginClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDismiss() {
        clickListener.login.showPopWindow(clickListener.login.activity);
    }
}
