/*
 * On click, trims the RegisterDialog's phone, password and check-code inputs and passes them to
 * register in that order.
 */
package com.belnedor.sdk.account;

import android.view.View;

class RegisterSubmitListener implements View.OnClickListener {

	private final RegisterDialog dialog;

	RegisterSubmitListener(RegisterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.register(dialog.phoneInput.getText().toString().trim(),
				dialog.passwordInput.getText().toString().trim(),
				dialog.codeInput.getText().toString().trim());
	}

}
