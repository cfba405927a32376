/*
 * Runs LoadingDialog's static dialog state on this looper's thread, keyed by msg.what: 0 replaces
 * any open dialog with a new cancelable one, 1 updates or hides its title, 2 closes it and clears
 * the statics. Code 1 reads loadingTitle without a null check, so it needs a code 0 first.
 */
package com.belnedor.sdk.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

// Shows, updates and hides the shared loading dialog on the given looper's thread
final class LoadingHandler extends Handler {

	LoadingHandler(Looper looper) {
		super(looper);
	}

	@Override
	public void handleMessage(Message msg) {
		String msgText;
		switch (msg.what) {
		case 0:
			msgText = (String) msg.obj;
			// Null or empty text falls back to the default loading label.
			if (StringUtil.isEmpty(msgText)) {
				msgText = "加载中...";
			}
			// Closes the open dialog first so only one is held in the static field.
			if (LoadingDialog.dialog != null) {
				LoadingDialog.dismissLoading();
			}
			LoadingDialog.createLoadingDialogAccess(msgText);
			LoadingDialog.setLoadingCanceledOnTouchOutside(true);
			LoadingDialog.setLoadingCancelable(true);
			break;
		case 1:
			msgText = (String) msg.obj;
			// Empty text hides a visible title, and a hidden title is shown again only when text
			// is given.
			if (LoadingDialog.loadingTitle.getVisibility() == View.VISIBLE) {
				if (StringUtil.isEmpty(msgText)) {
					LoadingDialog.loadingTitle.setVisibility(View.GONE);
				} else {
					LoadingDialog.loadingTitle.setText(msgText);
				}
			} else {
				if (!StringUtil.isEmpty(msgText)) {
					LoadingDialog.loadingTitle.setText(msgText);
					LoadingDialog.loadingTitle.setVisibility(View.VISIBLE);
				}
			}
			break;
		case 2:
			if (LoadingDialog.dialog != null) {
				LoadingDialog.dialog.dismiss();
				LoadingDialog.dialog.cancel();
				// Clearing both statics lets the next code 0 start fresh.
				LoadingDialog.dialog = null;
				LoadingDialog.loadingTitle = null;
			}
			break;
		default:
			break;
		}
	}
}
