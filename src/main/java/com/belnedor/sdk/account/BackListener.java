/*
 * Popup-window callbacks for PasswordRecoveryView. Both paths dismiss the recovery popup first, so
 * it is gone before anything else opens.
 */
package com.belnedor.sdk.account;

import com.belnedor.sdk.listener.PopWindowInterface;

/**
 * The find-password screen's buttons: back returns to the login popup, close ends the login
 * (the login listener hears the cancel, as the login popup's own close does).
 */
class BackListener implements PopWindowInterface {
    final PasswordRecoveryView owner;

    BackListener(PasswordRecoveryView owner) {
        this.owner = owner;
    }

    @Override
    public void backbuttonclick() {
        owner.popupWindow.dismiss();
        // Login restarts with the same listener, so the game still receives the login result.
        owner.gmCenter.login(owner.activity, owner.gmCenter.getLoginListener());
    }

    @Override
    public void closewindow() {
        owner.popupWindow.dismiss();
        // The "1" passed to logcancelSuccessed is the same value that CloseListener sends.
        owner.gmCenter.getLoginListener().logcancelSuccessed("1");
    }
}
