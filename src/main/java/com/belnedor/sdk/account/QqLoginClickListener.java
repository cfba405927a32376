/*
 * Handles the QQ icon. On channel '1151' it closes the login popup and opens the 'qqlogin' page in
 * a web window with a QQ-specific callback. PayWebDialog is used when
 * FloatViewUtil.useNewWebWindow returns true, and PayWebPopup otherwise. On any other or null
 * channel it only shows a toast.
 */
package com.belnedor.sdk.account;

import android.view.View;

import com.belnedor.sdk.core.config.SdkConfig;
import com.belnedor.sdk.util.FloatViewUtil;
import com.belnedor.sdk.util.ToastUtils;
import com.belnedor.sdk.util.Utils;

class QqLoginClickListener implements View.OnClickListener {
    final LoginPopWindow login;

    QqLoginClickListener(LoginPopWindow popWindow) {
        this.login = popWindow;
    }

    @Override
    public void onClick(View v) {
        if ((SdkConfig.channelId != null) && (SdkConfig.channelId.equals("1151"))) {
            this.login.dismissPopWindow();
            if (!FloatViewUtil.useNewWebWindow(this.login.activity)) {
                Utils.E("ToolBarWebPopWindow old");
                PayWebPopup.create(this.login.activity).show("qqlogin",
                        new QqLoginPopupCallback(this));
            } else {
                Utils.E("ToolBarWebPopWindow new");

                PayWebDialog.init(this.login.activity).openPage("qqlogin",
                        new QqLoginDialogCallback(this));
            }

        } else {
            ToastUtils.show(this.login.activity, "FaceBook");
        }
    }
}
