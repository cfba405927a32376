/*
 * Serves the back and close buttons of either register dialog. Each constructor sets exactly one
 * of the two dialog fields, and the private accessors read from whichever one is set.
 */
package com.belnedor.sdk.account;

import android.app.Activity;
import android.widget.PopupWindow;

import com.belnedor.sdk.center.GMcenter;
import com.belnedor.sdk.listener.LoginListener;
import com.belnedor.sdk.listener.PopWindowInterface;

/**
 * The back and close buttons of a register popup: back returns to the login popup, close ends
 * the login (the login listener hears the cancel, as the login popup's own close does).
 */
class CloseListener implements PopWindowInterface {

	private final RegisterDialog registerDialog;
	private final QuickRegisterDialog quickRegisterDialog;

	CloseListener(RegisterDialog dialog) {
		this.registerDialog = dialog;
		this.quickRegisterDialog = null;
	}

	CloseListener(QuickRegisterDialog dialog) {
		this.registerDialog = null;
		this.quickRegisterDialog = dialog;
	}

	/**
	 * The accessors take quickRegisterDialog whenever registerDialog is null, so the listener must
	 * be built with a non-null dialog.
	 */
	private PopupWindow popupWindow() {
		return registerDialog != null ? registerDialog.popupWindow : quickRegisterDialog.popupWindow;
	}

	private Activity activity() {
		return registerDialog != null ? registerDialog.activity : quickRegisterDialog.activity;
	}

	private LoginListener loginListener() {
		return registerDialog != null ? registerDialog.loginListener : quickRegisterDialog.loginListener;
	}

	@Override
	public void backbuttonclick() {
		popupWindow().dismiss();
		// Dismissing comes first, so the register popup is gone before login shows its own popup.
		GMcenter.getInstance(activity()).login(activity(), loginListener());
	}

	@Override
	public void closewindow() {
		popupWindow().dismiss();
		// Closing reports a cancel to the same listener the register dialog was opened with.
		loginListener().logcancelSuccessed("1");
	}
}
