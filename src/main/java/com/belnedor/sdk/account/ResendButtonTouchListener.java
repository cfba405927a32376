package com.belnedor.sdk.account;

import android.view.MotionEvent;
import android.view.View;

import com.belnedor.sdk.center.ResourceUtils;

/**
 * Shows a pressed background on the resend button while it is touched.
 */
class ResendButtonTouchListener
  implements View.OnTouchListener
{
  final AccountDialog accountDialog;

  ResendButtonTouchListener(AccountDialog accountDialog)
  {
    this.accountDialog = accountDialog;
  }

  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    // 0 is ACTION_DOWN and 1 is ACTION_UP.
    if (paramMotionEvent.getAction() == 0)
    {
      paramView.setBackgroundResource(ResourceUtils.getIdByName(accountDialog.activity, 
        "drawable", "game_sdk_inputbox2_click"));
    }else if (paramMotionEvent.getAction() == 1)  {
      paramView.setBackgroundResource(ResourceUtils.getIdByName(accountDialog.activity, 
        "drawable", "game_sdk_inputbox2"));
    }
    // Returning false lets the button handle the event too, so its click listener still fires.
    return false;
  }
}
