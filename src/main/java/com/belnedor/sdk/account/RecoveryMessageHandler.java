/*
 * Receives PasswordRecoveryView's result messages, each carrying its toast text in obj, and acts
 * on that view's fields: codeSent, the countdown timer, the popup and the inputs. Failure results
 * and both find-account results only show their text.
 */
package com.belnedor.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.util.SecretBox;
import com.belnedor.sdk.util.ToastUtils;

/**
 * Shows the password recovery's results: the first code sent opens the reset screen and every
 * one starts the resend countdown; a reset password is saved and the login popup opens with it.
 */
class RecoveryMessageHandler extends Handler {
    final PasswordRecoveryView owner;

    RecoveryMessageHandler(PasswordRecoveryView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message sent here must carry a String in obj, or this cast throws
        // ClassCastException.
        String text = (String) msg.obj;
        switch (msg.what) {
            case PasswordRecoveryView.RESULT_CODE_SEND_CODE_SUCCESS:
                ToastUtils.showToast(owner.activity, text);
                // codeSent makes resetView run only on the first successful send; later sends only
                // start the countdown again.
                if (!owner.codeSent) {
                    owner.codeSent = true;
                    owner.resetView();
                }
                owner.countDownTimer.start();
                break;
            case PasswordRecoveryView.RESULT_CODE_RESET_PWD_SUCCESS:
                ToastUtils.showToast(owner.activity, text);
                // The countdown is cancelled before the popup closes, so its ticks stop writing to
                // the closed screen's button.
                owner.countDownTimer.cancel();
                owner.popupWindow.dismiss();
                // The inputs are read after dismiss; the views still hold their text.
                String user = owner.contactInput.getText().toString().trim();
                String password = owner.newPasswordInput.getText().toString().trim();
                // The account and the sealed password are stored under "u" and "p" in the "abc"
                // preferences, and commit writes them synchronously before the login popup opens.
                SharedPreferences.Editor editor = owner.activity
                        .getSharedPreferences("abc", Context.MODE_PRIVATE).edit();
                editor.putString("u", user);
                editor.putString("p", SecretBox.seal(password));
                editor.commit();
                // The new LoginPopWindow gets true, the account and the plain password, with the
                // login listener from gmCenter and the shared config.
                new LoginPopWindow(owner.activity, true, user, password,
                        owner.gmCenter.getLoginListener(), GMcenter.getConfigInfo());
                break;
            case PasswordRecoveryView.RESULT_CODE_SEND_CODE_FAIL:
            case PasswordRecoveryView.RESULT_CODE_RESET_PWD_FAIL:
            case PasswordRecoveryView.RESULT_CODE_FIND_ACCOUNT_SUCCESS:
            case PasswordRecoveryView.RESULT_CODE_FIND_ACCOUNT_FAIL:
                ToastUtils.showToast(owner.activity, text);
                break;
        }
    }
}
