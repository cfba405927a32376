/*
 * Forwards each page-load progress value that the WebView reports to the PayWebPopup given at
 * construction, through that popup's setProgress.
 */
package com.belnedor.sdk.account;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class PayWebChromeClient extends WebChromeClient {
    final PayWebPopup popup;

    PayWebChromeClient(PayWebPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        popup.setProgress(progress);
    }
}
