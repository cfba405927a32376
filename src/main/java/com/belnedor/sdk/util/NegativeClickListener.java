/*
 * Click handler for the update dialog's negative button: it only dismisses the dialog, so nothing
 * is downloaded or installed.
 */
package com.belnedor.sdk.util;

import android.content.DialogInterface;

/**
 * "稍后更新" in the update dialog: closes it; the game goes on with this version.
 */
final class NegativeClickListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;

    NegativeClickListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
