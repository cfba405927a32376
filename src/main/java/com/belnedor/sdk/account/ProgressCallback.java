/*
 * Adapts ProgressListener to the PayWebDialog held by the given client, passing hide and progress
 * calls through unchanged.
 */
package com.belnedor.sdk.account;

import com.belnedor.sdk.util.ProgressListener;

class ProgressCallback implements ProgressListener {
	final PayDialogWebViewClient client;

	ProgressCallback(PayDialogWebViewClient client) {
		this.client = client;
	}

	@Override
	public void hideProgress() {
		this.client.dialog.hideProgress();
	}

	@Override
	public void setProgress(int progress) {
		this.client.dialog.setProgress(progress);
	}

}
