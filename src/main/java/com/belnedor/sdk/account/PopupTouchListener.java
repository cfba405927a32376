/*
 * Only the first touch of a gesture (ACTION_DOWN) on the view it is set on closes the bind
 * screen's area list; moves and lifts are ignored.
 */
package com.belnedor.sdk.account;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch anywhere on the bind screen closes its area list.
 */
class PopupTouchListener implements View.OnTouchListener {
    final AccountSecurityPopup popup;

    PopupTouchListener(AccountSecurityPopup popup) {
        this.popup = popup;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            popup.hideAreaList();
        }
        // false: the screen's own back and close buttons still get the touch.
        return false;
    }
}
