/*
 * Sets the resend button's background to the pressed image on touch down and back to the normal
 * image on touch up. Returning false leaves the touch unconsumed, so the button's click listener
 * still fires.
 */
package com.belnedor.sdk.account;

import android.view.MotionEvent;
import android.view.View;

import com.belnedor.sdk.center.ResourceUtils;

class ResendButtonTouchListener
  implements View.OnTouchListener
{
  final AccountDialog accountDialog;

  ResendButtonTouchListener(AccountDialog accountDialog)
  {
    this.accountDialog = accountDialog;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event)
  {
    if (event.getAction() == MotionEvent.ACTION_DOWN)
    {
      view.setBackgroundResource(ResourceUtils.getIdByName(accountDialog.activity, 
        "drawable", "game_sdk_inputbox2_click"));
    }else if (event.getAction() == MotionEvent.ACTION_UP)  {
      view.setBackgroundResource(ResourceUtils.getIdByName(accountDialog.activity, 
        "drawable", "game_sdk_inputbox2"));
    }
    return false;
  }
}
