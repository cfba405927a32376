/*
 * A click calls submitPassword on its AccountDialog; the listener reads no input and makes no
 * checks itself.
 */
package com.belnedor.sdk.account;

import android.view.View;

class SaveButtonClickListener implements View.OnClickListener {
    final AccountDialog dialog;

    SaveButtonClickListener(AccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.submitPassword();
    }
}
