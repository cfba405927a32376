/*
 * Popup-window callbacks for the find-account screen; both dismiss the recovery popup first.
 */
package com.belnedor.sdk.account;

import com.belnedor.sdk.listener.PopWindowInterface;

/**
 * The find-account screen's buttons: back returns to a new find-password screen, close ends the
 * login.
 */
class FindAccountCloseListener implements PopWindowInterface {
    final PasswordRecoveryView owner;

    FindAccountCloseListener(PasswordRecoveryView owner) {
        this.owner = owner;
    }

    @Override
    public void backbuttonclick() {
        owner.popupWindow.dismiss();
        // Back builds a new PasswordRecoveryView on the same activity instead of reusing this one.
        new PasswordRecoveryView(owner.activity);
    }

    @Override
    public void closewindow() {
        owner.popupWindow.dismiss();
        // Close reports a cancel, with "1", to the login listener held by gmCenter.
        owner.gmCenter.getLoginListener().logcancelSuccessed("1");
    }
}
