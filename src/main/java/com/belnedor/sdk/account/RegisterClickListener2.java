package com.belnedor.sdk.account;

import android.view.View;

class RegisterClickListener2 implements View.OnClickListener {

	private final RegisterDialog dialog;

	RegisterClickListener2(RegisterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.register(dialog.phoneInput.getText().toString().trim(),
				dialog.passwordInput.getText().toString().trim(),
				dialog.codeInput.getText().toString().trim());
	}

}
