/*
 * Back and close share one path. If the check box is ticked, "1" is stored under "notips" and also
 * set on gmCenter, so the running session sees it without rereading preferences. The popup is
 * dismissed either way.
 */
package com.belnedor.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.belnedor.sdk.listener.PopWindowInterface;

/**
 * Closes the security reminder; with "不再提醒" ticked it is not shown after later logins (the
 * "notips" preference that GMcenter reads at login).
 */
class SecurityCloseListener implements PopWindowInterface {
    final AccountDialog dialog;

    SecurityCloseListener(AccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void backbuttonclick() {
        closewindow();
    }

    @Override
    public void closewindow() {
        // An unticked box leaves any value stored earlier as it is.
        if (dialog.agreeCheckBox.isChecked()) {
            SharedPreferences.Editor editor = dialog.activity
                    .getSharedPreferences("notips", Context.MODE_PRIVATE).edit();
            editor.putString("notips", "1");
            editor.commit();
            dialog.gmCenter.setISNOTIPS("1");
        }
        dialog.popupWindow.dismiss();
    }
}
