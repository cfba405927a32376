/*
 * Applies the login outcomes that LoginPopWindow posts as messages: what 1 for a successful login,
 * -1 for a rejected one, and 2018 for an account picked from the saved-account list. On success it
 * records the account in the 'abc' preferences twice. It writes the current 'u'/'p' pair, and it
 * writes the indexed username_/password_ list counted by 'userrnums'. It then closes the popup and
 * may open an AccountDialog. Passwords are always written through SecretBox.seal.
 */
package com.belnedor.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.widget.ErrorToast;
import com.belnedor.sdk.util.SecretBox;
import com.belnedor.sdk.util.ToastUtils;

class LoginHandler extends Handler {
    final LoginPopWindow login;

    LoginHandler(LoginPopWindow popWindow) {
        this.login = popWindow;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:

                GMcenter.getInstance(login.activity).setUsername(
                        this.login.accountInput.getText().toString());
                // The listener is told of success before any of the preferences below are written.
                this.login.loginListener.loginSuccessed("1");
                SharedPreferences loginPref = this.login.activity
                        .getSharedPreferences("abc", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = loginPref.edit();
                editor.putString("u", this.login.accountInput.getText()
                        .toString());
                editor.putString("p", SecretBox.seal(this.login.passwordInput.getText()
                        .toString()));
                // The saved type for this account, defaulting to '1', is copied to the single
                // 'logintype' key alongside 'u' and 'p'.
                String loginType = loginPref.getString(
                        this.login.accountInput.getText().toString()
                                + "_logintype", null);
                if (loginType == null)
                    loginType = "1";
                editor.putString("logintype", loginType);
                editor.commit();
                int userCount = 0;
                boolean found = false;
                // Each list position whose name equals the typed account gets its sealed password
                // overwritten. userCount ends as the list size, which becomes the index for a new
                // entry.
                if (this.login.accountNames != null) {
                    userCount = this.login.accountNames.size();
                    for (int i = 0; i < userCount; i++) {
                        if (this.login.accountNames.get(i)
                                .equals(this.login.accountInput.getText()
                                        .toString())) {
                            SharedPreferences.Editor listEditor = loginPref.edit();
                            listEditor.putString("password_" + i,
                                    SecretBox.seal(this.login.passwordInput.getText()
                                            .toString()));
                            listEditor.commit();
                            found = true;
                        }

                    }
                }

                // An unknown account is appended at index userCount and the count is raised by
                // one. For example, with 3 saved names the new one goes to username_3/password_3
                // and 'userrnums' becomes 4. The in-memory accountNames is not extended, so the
                // name appears in the drop-down only after a new LoginPopWindow reloads it from
                // preferences.
                if (!found) {
                    SharedPreferences.Editor listEditor = loginPref.edit();
                    listEditor.putString("username_" + userCount,
                            this.login.accountInput.getText().toString());
                    listEditor.putString("password_" + userCount,
                            SecretBox.seal(this.login.passwordInput.getText().toString()));
                    listEditor.putInt("userrnums", userCount + 1);
                    listEditor.commit();
                }

                GMcenter.getInstance(login.activity).setIsLogin(1);
                
                // Reads back 'u', committed just above, for the welcome toast.
                String loginStr = "欢迎回来,\r\n"
                        + loginPref.getString("u", null);
                ErrorToast.getInstance(login.activity).showMessage(loginStr);

                if (this.login.popupWindow != null)
                    this.login.popupWindow.dismiss();
                String isnotips = GMcenter.getInstance(login.activity)
                        .getISNOTIPS();
                // With no ISNOTIPS value, the AccountDialog is skipped only when the user shiming
                // flag is non-zero and either the SMS shiming flag is non-zero or the SMS type
                // count is at most 1. For example, flags 1 and 0 with a count of 2 still open it.
                // When a value is set, only '1' suppresses the dialog.
                if (isnotips == null) {
                    int userShimingFlag = this.login.userInfo.getUserShimingFlag();
                    int smsShimingFlag = this.login.userInfo.getSmsShimingFlag();
                    if (userShimingFlag != 0
                            && ((smsShimingFlag != 0) || (this.login.userInfo.getSmsTypeCount() <= 1)))
                        break;
                    new AccountDialog(this.login.activity);
                    break;
                }

                if (isnotips.equals("1"))
                    break;
                new AccountDialog(this.login.activity);
                break;
            case -1:
                // A rejection reports '-1' to the listener and removes any stored sessionid before
                // showing the error toast.
                this.login.loginListener.loginSuccessed("-1");
                SharedPreferences pref = this.login.activity
                        .getSharedPreferences("abc", Context.MODE_PRIVATE);
                SharedPreferences.Editor sessionEditor = pref.edit();
                sessionEditor.remove("sessionid");
                sessionEditor.commit();
                ToastUtils.show(this.login.activity, "账号或密码有误");

                break;
            case 2018:
                // msg.obj carries the tapped account name as built by the list's click listener;
                // as the last case it needs no break.
                this.login.fillAccount(msg.obj.toString());
        }
    }
}
