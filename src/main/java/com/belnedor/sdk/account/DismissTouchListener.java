/*
 * Hides the area dropdown when a press begins on a view other than the phone field, and returns
 * false so normal touch handling still runs.
 */
package com.belnedor.sdk.account;

import android.view.MotionEvent;
import android.view.View;

class DismissTouchListener implements View.OnTouchListener {

	private final RegisterDialog dialog;

	DismissTouchListener(RegisterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if((event.getAction() == MotionEvent.ACTION_DOWN) && (v != dialog.phoneInput)) {
			dialog.hideAreaDropdown();
		}
		return false;
	}

}
