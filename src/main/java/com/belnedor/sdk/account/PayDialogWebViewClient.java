/*
 * Intercepts PayWebDialog's page loads. Pay links whose prefix names a provider go to the matching
 * dialog method, sign-in redirects carrying a code start a token exchange, non-http links go to
 * external apps, and ordinary http pages load in the view. Page start shows the dialog's progress,
 * and page finish hides it through a ProgressCallback.
 */
package com.belnedor.sdk.account;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.util.ApiRequests;
import com.belnedor.sdk.util.ProgressListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * PayWebDialog's page client: the page's pay choices (quickpay_...: links), other apps' links and
 * the QQ / Sina sign-in redirects that carry a code go to the dialog; other pages load.
 */
class PayDialogWebViewClient extends WebViewClient {
	/** The redirect_uri values of the sign-in pages that PayWebDialog and PayWebPopup build. */
	static final String SINA_REDIRECT = "http://api.gamesdk.example/sdkapi.php?sdkversion=4.1";
	static final String QQ_REDIRECT = "http://api.gamesdk.example/sdkapi.php?sdkversion=4.1?ac=qqlogin";
	/**
	 * Captures the code query value up to the next ampersand; for example, a query of
	 * ?x=1&code=abc&state=2 gives abc.
	 */
	private static final Pattern CODE = Pattern.compile("[?&]code=([^&]+)");

	final PayWebDialog dialog;
	final ProgressListener progressListener;

	PayDialogWebViewClient(PayWebDialog dialog) {
		this.dialog = dialog;
		this.progressListener = new ProgressCallback(this);
	}

	/**
	 * The code that the provider's redirect carries on a sign-in page ("sinalogin", "qqlogin"),
	 * or null for any other page or address.
	 */
	static String loginCode(String pageType, String url) {
		// pageType chooses which redirect to expect; for any other type, redirect is null and the
		// method returns null.
		String redirect = "qqlogin".equals(pageType) ? QQ_REDIRECT
				: "sinalogin".equals(pageType) ? SINA_REDIRECT : null;
		Matcher matcher = CODE.matcher(url);
		// Both checks must pass: the address must start with the expected redirect and contain a
		// code, or the page is handled as usual.
		if (redirect != null && url.startsWith(redirect) && matcher.find()) {
			return matcher.group(1);
		}
		return null;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The code is computed before the pay checks, but the pay prefixes are tested first, so a
		// pay link is never treated as a sign-in.
		String code = loginCode(dialog.pageType, url);
		if (url.startsWith("http://quickpay_heepaywx:")) {
			dialog.startHeePayWeixin(url);
		} else if (url.startsWith("http://quickpay_heepayzfb:")) {
			dialog.startHeePayAlipay(url);
		} else if (url.startsWith("http://quickpay_shengpay:")) {
			dialog.startShengpayRedirect(url);
		} else if (url.startsWith("http://quickpay_alipay:")) {
			dialog.startAlipayRedirect(url);
		} else if (url.startsWith("http://quickpay_18zfwx:")) {
			dialog.startWxRedirect(url);
		} else if (code != null && dialog.pageType.equals("qqlogin")) {
			// The requesting flags stop repeated redirects from sending a second token exchange; a
			// repeated redirect is still kept from loading.
			if (!dialog.qqRequesting) {
				ApiRequests.exchangeQqToken(PayWebDialog.appContext, dialog,
						GMcenter.getConfigInfo().getQqAppId(), GMcenter.getConfigInfo().getQqAppSecret(),
						"authorization_code", QQ_REDIRECT, code);
				dialog.qqRequesting = true;
			}
		} else if (code != null) {
			if (!dialog.sinaRequesting) {
				ApiRequests.exchangeWeiboToken(PayWebDialog.appContext, dialog,
						GMcenter.getConfigInfo().getSinaAppKey(), GMcenter.getConfigInfo().getSinaAppSecret(),
						"authorization_code", SINA_REDIRECT, code);
				dialog.sinaRequesting = true;
			}
		} else if (!url.startsWith("http")) {
			dialog.openExternalApp(url);
		} else {
			// Returning false lets the WebView load the page itself; every branch above returns
			// true.
			return false;
		}
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		dialog.showProgress();
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		progressListener.hideProgress();
	}
}
