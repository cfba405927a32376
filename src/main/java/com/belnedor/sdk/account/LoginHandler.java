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
                this.login.loginListener.loginSuccessed("" + 1);
                SharedPreferences pref1 = this.login.activity
                        .getSharedPreferences("abc", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor1 = pref1.edit();
                editor1.putString("u", this.login.accountInput.getText()
                        .toString());
                editor1.putString("p", SecretBox.seal(this.login.passwordInput.getText()
                        .toString()));
                String loginTypeStr1 = pref1.getString(
                        this.login.accountInput.getText().toString()
                                + "_logintype", null);
                if (loginTypeStr1 == null)
                    loginTypeStr1 = "1";
                editor1.putString("logintype", loginTypeStr1);
                editor1.commit();
                int userNum1 = 0;
                boolean flag1 = false;
                if (this.login.accountNames != null) {
                    userNum1 = this.login.accountNames.size();
                    for (int i = 0; i < userNum1; i++) {
                        if (((String) this.login.accountNames.get(i))
                                .equals(this.login.accountInput.getText()
                                        .toString())) {
                            SharedPreferences.Editor PswEdt1 = pref1.edit();
                            PswEdt1.putString("password_" + i,
                                    SecretBox.seal(this.login.passwordInput.getText()
                                            .toString()));
                            PswEdt1.commit();
                            flag1 = true;
                        }

                    }
                }

                if (!flag1) {
                    SharedPreferences.Editor PswEdt1 = pref1.edit();
                    PswEdt1.putString("username_" + userNum1,
                            this.login.accountInput.getText().toString());
                    PswEdt1.putString("password_" + userNum1,
                            SecretBox.seal(this.login.passwordInput.getText().toString()));
                    PswEdt1.putInt("userrnums", userNum1 * 1 + 1);
                    PswEdt1.commit();
                }

                GMcenter.getInstance(login.activity).setIsLogin(1);
                
                String loginStr = "欢迎回来,\r\n"
                        + pref1.getString("u", null);
                ErrorToast.getInstance(login.activity).showMessage(loginStr);

                if (this.login.popupWindow != null)
                    this.login.popupWindow.dismiss();
                String isnotips = GMcenter.getInstance(login.activity)
                        .getISNOTIPS();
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
                this.login.loginListener.loginSuccessed("-1");
                SharedPreferences pref = this.login.activity
                        .getSharedPreferences("abc", Context.MODE_PRIVATE);
                SharedPreferences.Editor PswEdt = pref.edit();
                PswEdt.remove("sessionid");
                PswEdt.commit();
                ToastUtils.show(this.login.activity, "账号或密码有误");

                break;
            case 2018:
                Object obj = msg.obj;
                this.login.fillAccount(obj.toString());
        }
    }
}
