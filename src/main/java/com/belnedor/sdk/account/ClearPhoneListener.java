/*
 * Click handler that clears the text of the register dialog's phone input field.
 */
package com.belnedor.sdk.account;

import android.view.View;

class ClearPhoneListener implements View.OnClickListener {

	private final RegisterDialog dialog;

	ClearPhoneListener(RegisterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.phoneInput.setText("");
	}
}
