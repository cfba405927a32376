/*
 * Every dismissal of the popup, whatever its cause, reaches the game's pay listener as payGoBack,
 * and nothing is checked about the payment itself.
 */
package com.belnedor.sdk.center;

import android.widget.PopupWindow;

/**
 * Called when the user backs out of GMcenter's pay page: the game's PayListener hears payGoBack.
 */
final class PayResultCallback implements PopupWindow.OnDismissListener {
    final GMcenter center;

    PayResultCallback(GMcenter center) {
        this.center = center;
    }

    @Override
    public void onDismiss() {
        GMcenter.getPayListener().payGoBack();
    }
}
