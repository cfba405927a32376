/*
 * Sends a tap on PayWebPopup's back button to the popup's goBack method.
 */
package com.belnedor.sdk.account;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final PayWebPopup popup;

    BackClickListener(PayWebPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.goBack();
    }
}
