/*
 * Empties the find-account input on a tap; AccountInputWatcher then hides this button and restores
 * the hint.
 */
package com.belnedor.sdk.account;

import android.view.View;

class ClearAccountListener implements View.OnClickListener {
    final PasswordRecoveryView owner;

    ClearAccountListener(PasswordRecoveryView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.accountInputReset.setText("");
    }
}
