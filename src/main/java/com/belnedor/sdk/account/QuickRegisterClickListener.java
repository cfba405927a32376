/*
 * Checks the register-blocked flag in the login popup's user info. A value of 1 shows a toast and
 * leaves the login popup open. Any other value closes the login popup and builds a
 * QuickRegisterDialog, which shows itself from its constructor.
 */
package com.belnedor.sdk.account;

import android.view.View;

import com.belnedor.sdk.util.ToastUtils;

/**
 * Opens the quick (account name) register window from the login popup unless registration is
 * blocked.
 */
class QuickRegisterClickListener implements View.OnClickListener {
    final LoginPopWindow popWindow;

    QuickRegisterClickListener(LoginPopWindow popWindow) {
        this.popWindow = popWindow;
    }

    @Override
    public void onClick(View v) {
        if (popWindow.userInfo.getRegisterBlocked() == 1) {
            ToastUtils.showToast(popWindow.activity, "抱歉,您当前版本不支持注册，请安装最新版或联系客服");
        } else {
            popWindow.popupWindow.dismiss();
            new QuickRegisterDialog(popWindow.activity, popWindow.loginListener, popWindow.userInfo);
        }
    }
}
