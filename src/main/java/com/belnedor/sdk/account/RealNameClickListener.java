/*
 * Uses the shared ToolBarWebPopup instance for the dialog's activity and passes no extra argument
 * to openPage; the dialog is dismissed before the page opens.
 */
package com.belnedor.sdk.account;

import android.view.View;

/**
 * "实名认证": closes the reminder and opens the account centre page, where the check is made.
 */
class RealNameClickListener implements View.OnClickListener {
    final AccountDialog dialog;

    RealNameClickListener(AccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.popupWindow.dismiss();
        ToolBarWebPopup.getInstance(dialog.activity).openPage("manage", null);
    }
}
