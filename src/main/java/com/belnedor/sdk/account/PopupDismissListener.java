/*
 * When the popup it is attached to closes, logs the simple class name of the owner it was given,
 * e.g. "PopupWindow Close: QuickRegisterDialog".
 */
package com.belnedor.sdk.account;

import android.widget.PopupWindow;

import com.belnedor.sdk.util.Utils;

/**
 * Logs the close of a register popup, as center.PopupDismissListener does for the toolbar's.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

	private final Object owner;

	PopupDismissListener(Object owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
		Utils.E("PopupWindow Close: " + owner.getClass().getSimpleName());
	}
}
