package com.belnedor.sdk.account;

import android.view.MotionEvent;
import android.view.View;

import com.belnedor.sdk.center.ResourceUtils;

/**
 * Shows the pressed input box drawable while the box is touched.
 */
class InputBoxTouchListener2 implements View.OnTouchListener {

    final PasswordRecoveryView recoveryView;

    InputBoxTouchListener2(PasswordRecoveryView passwordrecoveryview) {
        super();
        recoveryView = passwordrecoveryview;
    }

    public boolean onTouch(View view, MotionEvent motionevent) {
        // 0 is ACTION_DOWN and 1 is ACTION_UP.
        if (motionevent.getAction() == 0) {
            view.setBackgroundResource(ResourceUtils.getIdByName(recoveryView.activity, "drawable", "game_sdk_inputbox2_click"));
        } else if (motionevent.getAction() == 1) {
            view.setBackgroundResource(ResourceUtils.getIdByName(recoveryView.activity, "drawable", "game_sdk_inputbox2"));
        }
        // Returns false so the view's own touch handling, such as focus, still runs.
        return false;
    }
}
