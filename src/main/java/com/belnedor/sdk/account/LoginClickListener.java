/*
 * Handles a tap on the login button. It refuses when the config demands an update, checks that
 * both fields are filled, and picks the request kind from the login type saved for the typed
 * account. It then posts an encoded request with the popup as the result callback. The popup's
 * isRequesting flag is set here and cleared in its onSuccess and onError for code 3, so a second
 * tap cannot send a duplicate request while one is in flight.
 */
package com.belnedor.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.belnedor.sdk.util.ApiRequests;
import com.belnedor.sdk.util.LoadingDialog;
import com.belnedor.sdk.util.ToastUtils;
import com.belnedor.sdk.util.Utils;

import java.net.URLEncoder;

class LoginClickListener implements View.OnClickListener {
    final LoginPopWindow login;

    LoginClickListener(LoginPopWindow popWindow) {
        this.login = popWindow;
    }

    @Override
    public void onClick(View v) {
        // A forceUpdate value of 1 blocks login before any field is read, so no request is ever
        // built in that state.
        if (this.login.userInfo.getForceUpdate() == 1) {
            ToastUtils.show(login.activity,
                    "抱歉,您当前版本不支持登录，请安装最新版或联系客服");
            return;
        }

        String account = this.login.accountInput.getText().toString();
        String password = this.login.passwordInput.getText().toString();

        // An empty account or an empty password gives the same toast and sends nothing;
        // whitespace-only text counts as filled.
        if (account == null || account.equals("")) {
            ToastUtils.show(login.activity, "账号密码不能为空");
        } else if (password == null || password.equals("")) {
            ToastUtils.show(login.activity, "账号密码不能为空");
        } else {

            // While a request is pending the tap is silently ignored.
            if (!this.login.isRequesting) {
                SharedPreferences pref = this.login.activity
                        .getSharedPreferences("abc", Context.MODE_PRIVATE);
                // The login type is stored per account under the key '<account>_logintype'; an
                // account with no saved type falls back to '1', which takes the final 'login'
                // branch below.
                String type = pref.getString(
                        this.login.accountInput.getText().toString()
                                + "_logintype", null);
                if (type == null)
                    type = "1";
                String jsonInfo = "";
                // Type '2' builds a 'sinalogin' payload and '3' a 'qqlogin' payload; any other
                // value, including the default '1', builds 'login'. Each payload goes through
                // getJsonInfo, then toEncode, then URL encoding.
                if (type.equals("2")) {
                    jsonInfo = URLEncoder
                            .encode(Utils
                                    .toEncode(Utils.getJsonInfo(
                                            "sinalogin",
                                            this.login.activity,
                                            this.login.accountInput.getText()
                                                    .toString(),
                                            this.login.passwordInput.getText()
                                                    .toString(),
                                            this.login.userInfo)));
                } else if (type.equals("3")) {
                    jsonInfo = URLEncoder
                            .encode(Utils
                                    .toEncode(Utils.getJsonInfo(
                                            "qqlogin",
                                            this.login.activity,
                                            this.login.accountInput.getText()
                                                    .toString(),
                                            this.login.passwordInput.getText()
                                                    .toString(),
                                            this.login.userInfo)));
                } else {
                    jsonInfo = URLEncoder
                            .encode(Utils
                                    .toEncode(Utils.getJsonInfo(
                                            "login",
                                            this.login.activity,
                                            this.login.accountInput.getText()
                                                    .toString(),
                                            this.login.passwordInput.getText()
                                                    .toString(),
                                            this.login.userInfo)));
                }
                // The loading dialog is shown before posting so it is up while the request runs;
                // the popup's onSuccess or onError for code 3 dismisses it.
                LoadingDialog.showLoading(login.activity, "");
                ApiRequests.postParamsType3(login.activity, this.login, jsonInfo);
                // Set only once a request has been posted, so validation failures never lock the
                // button.
                this.login.isRequesting = true;
            }

        }
    }

}
