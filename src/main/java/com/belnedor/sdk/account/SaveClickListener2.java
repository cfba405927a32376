package com.belnedor.sdk.account;

import android.view.View;

class SaveClickListener2 implements View.OnClickListener {
    final AccountDialog dialog;

    SaveClickListener2(AccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.submitPassword();
    }
}
