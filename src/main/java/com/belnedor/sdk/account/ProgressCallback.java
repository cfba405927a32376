package com.belnedor.sdk.account;

import com.belnedor.sdk.util.ProgressListener;

class ProgressCallback implements ProgressListener {
	final WebClientHolder holder;

	ProgressCallback(WebClientHolder holder) {
		this.holder = holder;
	}

	@Override
	public void hideProgress() {
		this.holder.dialog.hideProgress();
	}

	@Override
	public void setProgress(int progress) {
		this.holder.dialog.setProgress(progress);
	}

}
