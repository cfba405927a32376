/*
 * Click handler for the update dialog's positive button: it closes the choice dialog first, then
 * has UpdateManager show the download's progress dialog.
 */
package com.belnedor.sdk.util;

import android.content.DialogInterface;

/**
 * "更新" in the update dialog: starts the download with its progress dialog.
 */
final class PositiveClickListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;

    PositiveClickListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        manager.showProgressDialog();
    }
}
