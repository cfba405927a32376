/*
 * A click on the bind screen's button calls requestCheckCode on its AccountSecurityPopup; the
 * listener does nothing else.
 */
package com.belnedor.sdk.account;

import android.view.View;

class SendCodeClickListener implements View.OnClickListener {
    final AccountSecurityPopup popup;

    SendCodeClickListener(AccountSecurityPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.requestCheckCode();
    }
}
