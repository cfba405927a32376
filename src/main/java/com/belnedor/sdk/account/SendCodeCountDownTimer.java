/*
 * The two package constructors take the resend button from either a PasswordRecoveryView or an
 * AccountDialog and pass it to the private one, so one timer class serves both screens.
 */
package com.belnedor.sdk.account;

import android.os.CountDownTimer;
import android.widget.Button;

/**
 * Counts the wait before a new check code down on a "get code again" button.
 */
class SendCodeCountDownTimer extends CountDownTimer {
    private final Button button;

    SendCodeCountDownTimer(PasswordRecoveryView owner, long millisInFuture, long countDownInterval) {
        this(owner.resendCodeButton, millisInFuture, countDownInterval);
    }

    SendCodeCountDownTimer(AccountDialog owner, long millisInFuture, long countDownInterval) {
        this(owner.resendButton, millisInFuture, countDownInterval);
    }

    private SendCodeCountDownTimer(Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds left, rounded down: 59500 ms shows 59.
        button.setText("\u91cd\u65b0\u83b7\u53d6\u9a8c\u8bc1\u7801(" + millisUntilFinished / 1000 + ")"); // 重新获取验证码(N)
    }

    @Override
    public void onFinish() {
        // When the count ends, the number is dropped and the plain label is restored.
        button.setText("\u91cd\u65b0\u83b7\u53d6\u9a8c\u8bc1\u7801"); // 重新获取验证码
    }
}
