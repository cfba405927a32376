package com.belnedor.sdk.account;

import android.view.View;

class ClearConfirmListener implements View.OnClickListener{
	final RegisterDialog dialog;
	ClearConfirmListener(RegisterDialog _dialog){
		this.dialog=_dialog;
	}

	@Override
	public void onClick(View paramView){
		dialog.codeInput.setText("");
	}
}
