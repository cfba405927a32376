/*
 * Passes the WebView's 0 to 100 load progress straight to the owning PayWebDialog's setProgress.
 */
package com.belnedor.sdk.account;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
	final PayWebDialog dialog;

	ProgressChromeClient(PayWebDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onProgressChanged(WebView webview, int progress) {
		dialog.setProgress(progress);
	}

}
