/*
 * Ties the WebView's load callbacks to the popup: every page start shows its progress and every
 * page finish hides it, while the other WebViewClient behaviour stays the default.
 */
package com.belnedor.sdk.account;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the popup's spinner and progress bar while a page loads; links open in the same view.
 */
class ToolBarWebViewClient extends WebViewClient {
	final ToolBarWebPopup popup;

	ToolBarWebViewClient(ToolBarWebPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		popup.showProgress();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		popup.hideProgress();
	}
}
