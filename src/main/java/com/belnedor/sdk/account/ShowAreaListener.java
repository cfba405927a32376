/*
 * The same toggle for RegisterDialog: a visible areaDropdown is hidden with hideAreaDropdown, and
 * any other visibility opens it.
 */
package com.belnedor.sdk.account;

import android.view.View;

class ShowAreaListener implements View.OnClickListener {

	private final RegisterDialog dialog;

	ShowAreaListener(RegisterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog.areaDropdown.getVisibility() == View.VISIBLE)
			dialog.hideAreaDropdown();
		else
			dialog.showAreaDropdown();
	}
}
