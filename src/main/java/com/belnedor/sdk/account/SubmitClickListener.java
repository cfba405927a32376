/*
 * Forwards every click on the view it is set on to the popup's submitBind, and keeps no state of
 * its own.
 */
package com.belnedor.sdk.account;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final AccountSecurityPopup popup;

    SubmitClickListener(AccountSecurityPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.submitBind();
    }
}
