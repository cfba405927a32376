/*
 * Closes PayWebPopup through dismissPopup, passing it an empty string.
 */
package com.belnedor.sdk.account;

import android.view.View;

/** The popup's "back to the game" button: closes the popup. */
class HomeClickListener implements View.OnClickListener {
    final PayWebPopup popup;

    HomeClickListener(PayWebPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismissPopup("");
    }
}
