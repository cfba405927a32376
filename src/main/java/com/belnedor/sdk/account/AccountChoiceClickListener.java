package com.belnedor.sdk.account;

import android.view.View;

import com.belnedor.sdk.util.ToastUtils;

/**
 * Chooses the register window from getRegisterStyle(): 1 opens the quick register
 * (QuickRegisterDialog), anything else the phone register (RegisterDialog).
 */
class AccountChoiceClickListener implements View.OnClickListener {

	final LoginPopWindow popWindow;

	AccountChoiceClickListener(LoginPopWindow popWindow) {
		this.popWindow = popWindow;
	}

	@Override
	public void onClick(View v) {
		// The login popup is dismissed before the blocked check, so a blocked user sees the toast
		// with the login popup already closed.
		popWindow.popupWindow.dismiss();
		if(popWindow.userInfo.getRegisterBlocked()==1){
			ToastUtils.showToast(popWindow.activity, "抱歉,您当前版本不支持注册，请安装最新版或联系客服");
		}else{
		if (popWindow.userInfo.getRegisterStyle()==1) {
			new QuickRegisterDialog(popWindow.activity, popWindow.loginListener, popWindow.userInfo);
		} else {
			new  RegisterDialog(popWindow.activity, popWindow.loginListener, popWindow.userInfo);
		}
		}
	}

}
