/*
 * Both buttons end in the same single dismiss of the bind popup; back calls closewindow, so a
 * change to closing only needs to be made there.
 */
package com.belnedor.sdk.account;

import com.belnedor.sdk.listener.PopWindowInterface;

/**
 * The bind screen's back and close buttons: both close it.
 */
class SecurityPopupCloseListener implements PopWindowInterface {
    final AccountSecurityPopup popup;

    SecurityPopupCloseListener(AccountSecurityPopup popup) {
        this.popup = popup;
    }

    @Override
    public void backbuttonclick() {
        closewindow();
    }

    @Override
    public void closewindow() {
        popup.popupWindow.dismiss();
    }
}
