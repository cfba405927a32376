/*
 * Routes a tap on PayActivity's back button into the activity's own back-key handling, so both
 * paths share one exit.
 */
package com.belnedor.sdk;

import android.view.KeyEvent;
import android.view.View;

/** PayActivity's back button: the same as the back key. */
class BackClickListener implements View.OnClickListener {
	final PayActivity activity;

	BackClickListener(PayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}
}
