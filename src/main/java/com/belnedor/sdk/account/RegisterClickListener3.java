package com.belnedor.sdk.account;

import android.view.View;

    class RegisterClickListener3 implements View.OnClickListener {
        final QuickRegisterDialog dialog;

        RegisterClickListener3(QuickRegisterDialog _dialog) {
            super();
            dialog = _dialog;
        }

        public void onClick(View paramView) {
            dialog.attemptRegister(dialog.usernameInput.getText().toString().trim(),
                    dialog.passwordInput.getText().toString().trim(), dialog.confirmInput.getText().toString().trim());
        }
    }
