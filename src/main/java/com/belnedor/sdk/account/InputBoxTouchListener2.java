/*
 * Swaps an input box's background drawable while it is touched: the pressed image on ACTION_DOWN
 * and the normal image on ACTION_UP, with both drawable ids resolved by name through the owning
 * recovery view's activity.
 */
package com.belnedor.sdk.account;

import android.view.MotionEvent;
import android.view.View;

import com.belnedor.sdk.center.ResourceUtils;

class InputBoxTouchListener2 implements View.OnTouchListener {

    final PasswordRecoveryView recoveryView;

    InputBoxTouchListener2(PasswordRecoveryView owner) {
        super();
        recoveryView = owner;
    }

    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundResource(ResourceUtils.getIdByName(recoveryView.activity, "drawable", "game_sdk_inputbox2_click"));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            view.setBackgroundResource(ResourceUtils.getIdByName(recoveryView.activity, "drawable", "game_sdk_inputbox2"));
        }
        // Returning false leaves the event unconsumed, so the touched view's own onTouchEvent
        // still receives it.
        return false;
    }
}
