/*
 * Asks AccountDialog to refresh when the bind-phone button is tapped, which swaps the reminder for
 * the form.
 */
package com.belnedor.sdk.account;

import android.view.View;

/**
 * "去绑定手机号": swaps the security reminder for the dialog's code and password form.
 */
class BindPhoneClickListener implements View.OnClickListener {
    final AccountDialog dialog;

    BindPhoneClickListener(AccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.refresh();
    }
}
