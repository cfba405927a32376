/*
 * Runs on the looper of the thread that builds it, and turns the popup's result messages into a
 * stored session followed by a login attempt.
 */
package com.belnedor.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.belnedor.sdk.util.SecretBox;
import com.belnedor.sdk.util.ToastUtils;

import java.util.List;

/**
 * Finishes a Sina or QQ sign-in from the popup's replies: msg.obj holds the id and the access
 * token. Any failed reply closes the page with a toast.
 */
class ToolBarHandler extends Handler {
	final ToolBarWebPopup popup;

	ToolBarHandler(ToolBarWebPopup popup) {
		this.popup = popup;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == popup.msgSinaAuth) {
			List<String> result = (List<String>) msg.obj;
			// Sina: id "123" becomes account "sina_123" and user name "s_123"; result.get(1) is
			// the access token.
			signIn("2", "sina_" + result.get(0), "s_" + result.get(0), result.get(1));
		} else if (msg.what == popup.msgQqAuth) {
			List<String> result = (List<String>) msg.obj;
			// QQ keeps only the first 12 characters of the id for the account, so the id must have
			// at least 12 characters or substring throws; the user name keeps the whole id.
			signIn("3", "qq_" + result.get(0).substring(0, 12), "qq_" + result.get(0), result.get(1));
		} else if (msg.what == popup.msgLoginFailed) {
			popup.hideDialog();
			ToastUtils.show(popup.webView.getContext(), "登录失败,请联系网站");
		}
	}

	/**
	 * Saves the session where GMcenter.checkLogin reads it, then logs in with it.
	 */
	private void signIn(String loginType, String account, String username, String accessToken) {
		SharedPreferences.Editor editor = popup.webView.getContext()
				.getSharedPreferences("abc", Context.MODE_PRIVATE).edit();
		editor.putString("p", SecretBox.seal(accessToken));
		editor.putString("sessionid", accessToken);
		editor.putString("u", account);
		editor.putString("logintype", loginType);
		// A per-account copy of the login type, so each account keeps its own type under its own
		// key.
		editor.putString(account + "_logintype", loginType);
		// commit writes before it returns, so the checkLogin call below already sees the new
		// values.
		editor.commit();
		popup.center.setLoginType(loginType);
		popup.center.setUsername(username);
		popup.hideDialog();
		popup.center.checkLogin();
	}
}
