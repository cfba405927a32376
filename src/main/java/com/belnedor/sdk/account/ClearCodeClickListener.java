/*
 * Empties the bind screen's code input; CodeTextWatcher then hides the clear button and puts the
 * hint back.
 */
package com.belnedor.sdk.account;

import android.view.View;

class ClearCodeClickListener implements View.OnClickListener {
    final AccountSecurityPopup popup;

    ClearCodeClickListener(AccountSecurityPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.codeInput.setText("");
    }
}
