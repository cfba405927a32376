/*
 * Watches a password input for either LoginPopWindow or RegisterDialog. Both package constructors
 * pass through one private constructor, which stores the input and its current hint.
 */
package com.belnedor.sdk.account;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Watches a password input: puts its hint back when it is emptied and, where the screen has one,
 * shows its clear button only while there is text.
 */
class PasswordTextWatcher implements TextWatcher {
    final EditText input;
    final CharSequence hint;
    final Button clearButton;

    /**
     * The login popup has no clear button, and a null button makes afterTextChanged return at
     * once.
     */
    PasswordTextWatcher(LoginPopWindow owner) {
        this(owner.passwordInput, null);
    }

    PasswordTextWatcher(RegisterDialog owner, Button clearButton) {
        this(owner.passwordInput, clearButton);
    }

    private PasswordTextWatcher(EditText input, Button clearButton) {
        this.input = input;
        // The hint is read only once, here, so it must already be set on the input when the
        // watcher is made; a hint set later is replaced by this one whenever the input is emptied.
        this.hint = input.getHint();
        this.clearButton = clearButton;
    }

    public void afterTextChanged(Editable editable) {
        if (clearButton == null) {
            return;
        }
        if (editable.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() <= 0) {
            // Puts back the hint captured at construction whenever the text becomes empty.
            input.setHint(hint);
        }
    }

}
