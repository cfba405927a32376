/*
 * Swaps an input box's background to a pressed drawable on touch down and back to the normal one
 * on touch up, resolving both by name through the owning PasswordRecoveryView's activity.
 */
package com.belnedor.sdk.account;

import android.view.MotionEvent;
import android.view.View;

import com.belnedor.sdk.center.ResourceUtils;

class InputBoxTouchListener implements View.OnTouchListener
{
	final PasswordRecoveryView owner;

	InputBoxTouchListener(PasswordRecoveryView owner)
	{
		this.owner = owner;
	}

	public boolean onTouch(View view, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			view.setBackgroundResource(ResourceUtils.getIdByName(this.owner.activity, "drawable", "game_sdk_inputbox2_click"));
		else if (event.getAction() == MotionEvent.ACTION_UP)
			view.setBackgroundResource(ResourceUtils.getIdByName(this.owner.activity, "drawable", "game_sdk_inputbox2"));
		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}
}
