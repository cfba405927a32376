/*
 * Ties the clear button's visibility to the phone input's content: one or more characters show it,
 * an empty field hides it. Emptying the field also sets the input's hint again.
 */
package com.belnedor.sdk.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

/**
 * Shows the clear button of the bind screen's phone input while it holds text.
 */
class PhoneTextWatcher implements TextWatcher {
    final Button button;
    final AccountSecurityPopup owner;

    PhoneTextWatcher(AccountSecurityPopup owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    public void afterTextChanged(Editable editable) {
        if (editable.length() > 0) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs on every edit, so deleting the last character restores the hint text.
        if (s.length() <= 0) {
            owner.phoneInput.setHint("\u8bf7\u8f93\u5165\u624b\u673a\u53f7");
        }
    }
}
