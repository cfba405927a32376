/*
 * Forwards a tap on the find-account button to PasswordRecoveryView's onFindAccountClicked.
 */
package com.belnedor.sdk.account;

import android.view.View;

class FindAccountClickListener implements View.OnClickListener {
    final PasswordRecoveryView owner;

    FindAccountClickListener(PasswordRecoveryView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.onFindAccountClicked();
    }
}
