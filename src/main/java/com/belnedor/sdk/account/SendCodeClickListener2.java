package com.belnedor.sdk.account;

import android.view.View;

/**
 * The recovery screens' "get code" and "get code again" buttons.
 */
class SendCodeClickListener2 implements View.OnClickListener {
    final PasswordRecoveryView owner;

    SendCodeClickListener2(PasswordRecoveryView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onSendCodeClicked();
    }
}
