/*
 * Empties RegisterDialog's password input; PasswordTextWatcher then hides this button and restores
 * the hint.
 */
package com.belnedor.sdk.account;

import android.view.View;

class ClearPasswordListener implements View.OnClickListener {

	private final RegisterDialog dialog;

	ClearPasswordListener(RegisterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.passwordInput.setText("");
	}
}
