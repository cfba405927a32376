/*
 * Routes each link the pay page follows. Links with a quickpay_ prefix go to the matching
 * PayWebPopup handler. A sign-in redirect that carries a code starts one QQ or Weibo token
 * exchange, and a link that doesn't start with http goes to launchWeixinPay. Every other http page
 * loads in the WebView, and the start and finish of a page show and hide the popup's progress
 * indicator.
 */
package com.belnedor.sdk.account;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.util.ApiRequests;

/**
 * PayWebPopup's page client: the page's pay choices (quickpay_...: links), other apps' links and
 * the QQ / Sina sign-in redirects that carry a code go to the popup; other pages load.
 */
class PayWebViewClient extends WebViewClient {
    final PayWebPopup popup;

    PayWebViewClient(PayWebPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The code is looked up before the prefix checks, so a quickpay_ link is always handled as
        // a pay choice even if loginCode also finds a code in it.
        String code = PayDialogWebViewClient.loginCode(popup.pageType, url);
        if (url.startsWith("http://quickpay_heepaywx:")) {
            popup.handleHeePayWxUrl(url);
        } else if (url.startsWith("http://quickpay_heepayzfb:")) {
            popup.handleHeePayZfbUrl(url);
        } else if (url.startsWith("http://quickpay_shengpay:")) {
            popup.handleShengPayUrl(url);
        } else if (url.startsWith("http://quickpay_alipay:")) {
            popup.handleAlipayUrl(url);
        } else if (url.startsWith("http://quickpay_18zfwx:")) {
            popup.handleWx18Url(url);
        } else if (code != null && popup.pageType.equals("qqlogin")) {
            // The pending flag stops a repeated redirect from sending a second token request; this
            // class only sets it and never clears it.
            if (!popup.qqLoginPending) {
                ApiRequests.exchangeQqToken(PayWebPopup.appContext, popup,
                        GMcenter.getConfigInfo().getQqAppId(), GMcenter.getConfigInfo().getQqAppSecret(),
                        "authorization_code", PayDialogWebViewClient.QQ_REDIRECT, code);
                popup.qqLoginPending = true;
            }
        } else if (code != null) {
            if (!popup.sinaLoginPending) {
                ApiRequests.exchangeWeiboToken(PayWebPopup.appContext, popup,
                        GMcenter.getConfigInfo().getSinaAppKey(), GMcenter.getConfigInfo().getSinaAppSecret(),
                        "authorization_code", PayDialogWebViewClient.SINA_REDIRECT, code);
                popup.sinaLoginPending = true;
            }
        } else if (!url.startsWith("http")) {
            popup.launchWeixinPay(url);
        } else {
            // Returning false lets the WebView load the http page itself; every handled branch
            // falls through to true, so the WebView doesn't load those links.
            return false;
        }
        return true;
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
