/*
 * Handler for registration results posted to a QuickRegisterDialog as message codes: code 0 shows
 * a toast, closes the popup, saves the credentials and opens a login window, code 1 only shows a
 * toast, and other codes are ignored.
 */
package com.belnedor.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.belnedor.sdk.util.SecretBox;
import com.belnedor.sdk.util.ToastUtils;

class ResultHandler extends Handler {
    final QuickRegisterDialog owner;

    ResultHandler(QuickRegisterDialog owner) {
        super();
        this.owner = owner;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
            case 0: {
                ToastUtils.show(owner.activity,"\u6ce8\u518c\u6210\u529f");
                owner.popupWindow.dismiss();
                // Stores the username in plain form and the password sealed by SecretBox in the
                // private preferences file "abc"; commit writes synchronously.
                SharedPreferences.Editor editor = owner.activity.getSharedPreferences("abc", Context.MODE_PRIVATE).edit();
                editor.putString("u", owner.usernameInput.getText().toString());
                editor.putString("p", SecretBox.seal(owner.passwordInput.getText().toString()));
                editor.commit();
                // The login window gets the plain password read again from the input, not the
                // stored sealed value.
                new LoginPopWindow(owner.activity, true, owner.usernameInput.getText().toString(),
                        owner.passwordInput.getText().toString(), owner.loginListener, owner.userData);
                break;
            }
            case 1: {
                ToastUtils.show(owner.activity,"\u7528\u6237\u540d\u5df2\u7ecf\u5b58\u5728");
                break;
            }
        }
    }
}
