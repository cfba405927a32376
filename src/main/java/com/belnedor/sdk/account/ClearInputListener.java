/*
 * Empties the recovery screen's contact input; InputWatcher then hides the clear button and
 * restores its hint.
 */
package com.belnedor.sdk.account;

import android.view.View;

class ClearInputListener implements View.OnClickListener {
    final PasswordRecoveryView owner;

    ClearInputListener(PasswordRecoveryView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.contactInput.setText("");
    }
}
