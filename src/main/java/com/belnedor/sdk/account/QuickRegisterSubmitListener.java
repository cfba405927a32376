/*
 * Reads the username, password and confirmation inputs, trims each one, and hands them in that
 * order to attemptRegister, which validates them and sends the request.
 */
package com.belnedor.sdk.account;

import android.view.View;

    class QuickRegisterSubmitListener implements View.OnClickListener {
        final QuickRegisterDialog dialog;

        QuickRegisterSubmitListener(QuickRegisterDialog dialog) {
            super();
            this.dialog = dialog;
        }

        public void onClick(View v) {
            dialog.attemptRegister(dialog.usernameInput.getText().toString().trim(),
                    dialog.passwordInput.getText().toString().trim(), dialog.confirmInput.getText().toString().trim());
        }
    }
