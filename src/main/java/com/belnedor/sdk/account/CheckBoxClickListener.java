/*
 * Swaps the check box background between the checked and unchecked images after each click.
 * AccountDialog gives the box an empty button drawable, so this background is the only sign of its
 * state.
 */
package com.belnedor.sdk.account;

import android.view.View;

import com.belnedor.sdk.center.ResourceUtils;

class CheckBoxClickListener implements View.OnClickListener{
    final AccountDialog dialog;

    CheckBoxClickListener(AccountDialog dialog)
    {
        super();
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        if(dialog.agreeCheckBox.isChecked()){
            dialog.agreeCheckBox.setBackgroundResource(ResourceUtils.getIdByName(dialog.activity,"drawable","game_sdk_paychecked"));
        }else{
            dialog.agreeCheckBox.setBackgroundResource(ResourceUtils.getIdByName(dialog.activity,"drawable","game_sdk_unpaychecked"));
        }
    }
}
