/*
 * A click on the button it is set on calls requestCode on its AccountDialog; the listener adds no
 * checks of its own.
 */
package com.belnedor.sdk.account;

import android.view.View;

class ResendButtonClickListener implements View.OnClickListener {
    final AccountDialog dialog;

    ResendButtonClickListener(AccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.requestCode();
    }
}
