/*
 * A click calls validateAndSubmit on its PasswordRecoveryView; the listener reads no input and
 * makes no checks itself.
 */
package com.belnedor.sdk.account;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final PasswordRecoveryView owner;

    SaveClickListener(PasswordRecoveryView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.validateAndSubmit();
    }
}
