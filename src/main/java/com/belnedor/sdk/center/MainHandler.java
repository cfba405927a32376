/*
 * Turns the numeric results that GMcenter's background work posts into state changes and listener
 * calls on this handler's looper thread.
 */
package com.belnedor.sdk.center;

import android.os.Handler;
import android.os.Message;

import com.belnedor.sdk.util.ToastUtils;
import com.belnedor.sdk.widget.ErrorToast;

/**
 * GMcenter's results on the main thread: the login with the saved session (1 success, obj the
 * user name; -1 refused; -2 no network or an unreadable reply) and the login config (5 from the
 * server, 4 defaults).
 */
final class MainHandler extends Handler {
    final GMcenter center;

    MainHandler(GMcenter center) {
        this.center = center;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The login flag is set before the game hears of the success, so the game can
                // already read it inside loginSuccessed.
                center.setIsLogin(1);
                center.loginListener.loginSuccessed("1");
                ErrorToast.getInstance(GMcenter.mContext).showMessage("欢迎回来,\r\n" + msg.obj);
                break;
            case -1:
                // The saved session no longer holds: forget it and ask the user to log in.
                center.clearSessionId();
                center.checkLogin();
                break;
            case -2:
                // A network failure is reported to the game as a failed login ("-1") after the
                // toast, and the saved session is kept.
                ToastUtils.show(GMcenter.mContext, "网络连接失败");
                center.loginListener.loginSuccessed("-1");
                break;
            case 5:
            case 4:
                // The init listener is optional; without one, the config result is dropped.
                if (center.initListener != null) {
                    center.initListener.initSuccessed(msg.what == 5 ? "1" : "-1");
                }
                break;
        }
    }
}
