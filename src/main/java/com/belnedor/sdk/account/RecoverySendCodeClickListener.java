/*
 * Forwards the click to PasswordRecoveryView.onSendCodeClicked, so both buttons that use this
 * listener take exactly the same path.
 */
package com.belnedor.sdk.account;

import android.view.View;

/**
 * The recovery screens' "get code" and "get code again" buttons.
 */
class RecoverySendCodeClickListener implements View.OnClickListener {
    final PasswordRecoveryView owner;

    RecoverySendCodeClickListener(PasswordRecoveryView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onSendCodeClicked();
    }
}
