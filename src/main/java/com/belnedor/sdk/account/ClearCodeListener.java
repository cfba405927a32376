/*
 * Empties RegisterDialog's code input when its clear button is tapped, and does nothing else.
 */
package com.belnedor.sdk.account;

import android.view.View;

class ClearCodeListener implements View.OnClickListener{
	final RegisterDialog dialog;
	ClearCodeListener(RegisterDialog _dialog){
		this.dialog=_dialog;
	}

	@Override
	public void onClick(View paramView){
		dialog.codeInput.setText("");
	}
}
