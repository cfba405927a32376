/*
 * Empties the bind screen's phone input when its clear button is tapped, and does nothing else.
 */
package com.belnedor.sdk.account;

import android.view.View;

class ClearPhoneClickListener implements View.OnClickListener {
    final AccountSecurityPopup popup;

    ClearPhoneClickListener(AccountSecurityPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.phoneInput.setText("");
    }
}
