/*
 * Clearing the flag makes a running DownloadTask stop after its current buffer and finish without
 * any end or failure message, and the partly written file stays.
 */
package com.belnedor.sdk.util;

import android.content.DialogInterface;

/**
 * "取消" in the progress dialog: stops the download and closes the dialog.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    final UpdateManager manager;

    CancelClickListener(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        manager.downloading = false;
        dialog.dismiss();
    }
}
