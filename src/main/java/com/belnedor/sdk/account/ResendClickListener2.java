package com.belnedor.sdk.account;

import android.view.View;

class ResendClickListener2 implements View.OnClickListener {
    final AccountDialog dialog;

    ResendClickListener2(AccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.requestCode();
    }
}
