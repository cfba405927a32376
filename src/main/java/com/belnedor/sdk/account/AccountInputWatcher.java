/*
 * Keeps the find-account input's clear button in step with the input's contents, and puts the
 * input's hint back each time the input is emptied.
 */
package com.belnedor.sdk.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

/**
 * Shows the clear button of the find-account input while it holds text.
 */
class AccountInputWatcher implements TextWatcher {
    final Button button;
    final PasswordRecoveryView owner;

    AccountInputWatcher(PasswordRecoveryView owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    public void afterTextChanged(Editable editable) {
        // GONE, unlike INVISIBLE, leaves no space in the layout for the hidden button.
        if (editable.length() > 0) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs each time the text becomes empty, for example after ClearAccountListener sets
        // it to an empty string.
        if (s.length() <= 0) {
            owner.accountInputReset.setHint("\u8bf7\u8f93\u5165\u90ae\u7bb1\u6216\u624b\u673a\u53f7");
        }
    }
}
