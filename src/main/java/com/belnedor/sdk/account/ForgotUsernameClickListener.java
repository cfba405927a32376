/*
 * Forwards the tap to PasswordRecoveryView.switchToAccountRecovery, which carries out the screen
 * swap.
 */
package com.belnedor.sdk.account;

import android.view.View;

/**
 * "忘记用户名": swaps the find-password screen for the find-account screen.
 */
class ForgotUsernameClickListener implements View.OnClickListener {
    final PasswordRecoveryView owner;

    ForgotUsernameClickListener(PasswordRecoveryView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.switchToAccountRecovery();
    }
}
