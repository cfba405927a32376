/*
 * Forwards the popup's dismiss event to the listener stored on AccountSecurityPopup, which has to
 * be set before the popup is dismissed.
 */
package com.belnedor.sdk.account;

import android.widget.PopupWindow;

/**
 * Passes the bind screen's close on to the dismiss listener its opener gave.
 */
class DismissListener implements PopupWindow.OnDismissListener {
    final AccountSecurityPopup popup;

    DismissListener(AccountSecurityPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onDismiss() {
        popup.onDismissListener.onDismiss();
    }
}
