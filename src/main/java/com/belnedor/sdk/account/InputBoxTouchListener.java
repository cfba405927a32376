package com.belnedor.sdk.account;

import android.view.MotionEvent;
import android.view.View;

import com.belnedor.sdk.center.ResourceUtils;

class InputBoxTouchListener implements View.OnTouchListener
{
	final PasswordRecoveryView owner;

	InputBoxTouchListener(PasswordRecoveryView paramPasswordRecoveryView)
	{
		this.owner = paramPasswordRecoveryView;
	}

	public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
	{
		if (paramMotionEvent.getAction() == 0)
			paramView.setBackgroundResource(ResourceUtils.getIdByName(this.owner.activity, "drawable", "game_sdk_inputbox2_click"));
		else if (paramMotionEvent.getAction() == 1)
			paramView.setBackgroundResource(ResourceUtils.getIdByName(this.owner.activity, "drawable", "game_sdk_inputbox2"));
		return false;
	}
}
