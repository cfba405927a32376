/*
 * Asks RegisterDialog to request a verification code when its get-code button is tapped.
 */
package com.belnedor.sdk.account;

import android.view.View;

class GetCodeListener implements View.OnClickListener {

	private final RegisterDialog dialog;

	GetCodeListener(RegisterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.requestCheckCode();
	}
}
