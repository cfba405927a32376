/*
 * Both buttons cancel codeTimer before dismissing, so the countdown stops together with the form.
 * Back then builds a new AccountDialog on the same activity, while close reports nothing to any
 * listener.
 */
package com.belnedor.sdk.account;

import com.belnedor.sdk.listener.PopWindowInterface;

/**
 * The password form's buttons: both stop the resend countdown; back returns to a new security
 * reminder, close just closes.
 */
class ResetCloseListener implements PopWindowInterface {
    final AccountDialog dialog;

    ResetCloseListener(AccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void backbuttonclick() {
        dialog.codeTimer.cancel();
        dialog.popupWindow.dismiss();
        new AccountDialog(dialog.activity);
    }

    @Override
    public void closewindow() {
        dialog.codeTimer.cancel();
        dialog.popupWindow.dismiss();
    }
}
