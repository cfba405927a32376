/*
 * Dismisses the login popup before creating a PasswordRecoveryView on the same activity, so only
 * the recovery screen is left showing.
 */
package com.belnedor.sdk.account;

import android.view.View;

/**
 * Closes the login popup and opens the password recovery screen.
 */
class ForgotPasswordClickListener implements View.OnClickListener {
    final LoginPopWindow popWindow;

    ForgotPasswordClickListener(LoginPopWindow popWindow) {
        this.popWindow = popWindow;
    }

    @Override
    public void onClick(View v) {
        popWindow.popupWindow.dismiss();
        new PasswordRecoveryView(popWindow.activity);
    }
}
