/*
 * Back and close both cancel the countdown before dismissing, so no tick runs on a closed screen.
 * Back then builds a new PasswordRecoveryView on the same activity. Close instead reports "1" to
 * the login listener's logcancelSuccessed.
 */
package com.belnedor.sdk.account;

import com.belnedor.sdk.listener.PopWindowInterface;

/**
 * The reset-password screen's buttons: both stop the resend countdown; back returns to a new
 * find-password screen, close ends the login.
 */
class RecoveryResetCloseListener implements PopWindowInterface {
    final PasswordRecoveryView owner;

    RecoveryResetCloseListener(PasswordRecoveryView owner) {
        this.owner = owner;
    }

    @Override
    public void backbuttonclick() {
        owner.countDownTimer.cancel();
        owner.popupWindow.dismiss();
        new PasswordRecoveryView(owner.activity);
    }

    @Override
    public void closewindow() {
        owner.countDownTimer.cancel();
        owner.popupWindow.dismiss();
        owner.gmCenter.getLoginListener().logcancelSuccessed("1");
    }
}
