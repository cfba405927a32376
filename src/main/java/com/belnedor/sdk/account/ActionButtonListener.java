/*
 * Hides ToolBarWebPopup on a tap, without first stepping back through the page's history.
 */
package com.belnedor.sdk.account;

import android.view.View;

/**
 * The top bar's return-to-game button: closes the page whatever its history.
 */
class ActionButtonListener implements View.OnClickListener {
	final ToolBarWebPopup popup;

	ActionButtonListener(ToolBarWebPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.hideDialog();
	}
}
