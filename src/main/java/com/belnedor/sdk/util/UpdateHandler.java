/*
 * Handler for UpdateManager: each message code is mapped to a step on the manager's dialogs and
 * views, and unknown codes are ignored.
 */
package com.belnedor.sdk.util;

import android.os.Handler;
import android.os.Message;

/**
 * UpdateManager's messages: 3 a newer version exists, -2 no network for the check, and the
 * download's 1 (progress), 2 (done) and -1 (failed).
 */
final class UpdateHandler extends Handler {
    final UpdateManager manager;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates it, so it
     * must be built on a thread that has one.
     */
    UpdateHandler(UpdateManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 3:
                manager.checkUpdate();
                break;
            case -2:
                ToastUtils.show(manager.context, "网络连接失败");
                break;
            case 1:
                // arg1 is the percent, shown both on the bar and as text; for example 42 becomes
                // "42%".
                manager.progressBar.setProgress(msg.arg1);
                manager.progressInfo.setText(msg.arg1 + "%");
                break;
            case 2:
                manager.progressDialog.dismiss();
                manager.installApk();
                break;
            case -1:
                manager.progressDialog.dismiss();
                ToastUtils.show(manager.context, "下载失败,请稍后重试");
                break;
        }
    }
}
