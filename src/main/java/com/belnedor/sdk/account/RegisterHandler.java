/*
 * Dispatches RegisterDialog's messages on its Looper. 2001 and 2002 toast their text, 2018 selects
 * an area, and result messages 1, -1111 and -1112 show fixed toasts.
 */
package com.belnedor.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.belnedor.sdk.util.SecretBox;
import com.belnedor.sdk.util.ToastUtils;

class RegisterHandler extends Handler {

	private final RegisterDialog dialog;

	RegisterHandler(RegisterDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void handleMessage(Message msg) {
		// Casting a null obj succeeds, so messages from handleResult that carry no obj still reach
		// their cases.
		String obj = (String) msg.obj;
		switch (msg.what) {

		case 2001:
			ToastUtils.showToast(dialog.activity,obj);
			break;
		case 2002:
			ToastUtils.showToast(dialog.activity,obj);
			break;		
			
		case 2018://选择区号
			dialog.selectArea(msg.obj.toString());
			break;
		// On success the popup closes and the phone and SecretBox-sealed password are saved under
		// keys u and p. A LoginPopWindow then opens with the plain password.
		case 0://注册成功
			ToastUtils.showToast(dialog.activity, "注册成功");
			dialog.popupWindow.dismiss();
			SharedPreferences sp = dialog.activity.getSharedPreferences("abc", Context.MODE_PRIVATE);

			SharedPreferences.Editor editor = sp.edit();

			editor.putString("u", dialog.phoneInput.getText().toString());
			editor.putString("p", SecretBox.seal(dialog.passwordInput.getText().toString()));
			editor.commit();
			new LoginPopWindow(dialog.activity,true,dialog.phoneInput.getText().toString(),
					dialog.passwordInput.getText().toString(), dialog.loginListener,dialog.userData);
			break;
		case 1:
			ToastUtils.showToast(dialog.activity, "手机号码已经绑定账号,请直接使用手机号码登录");
			break;
		case -1111:// 注册验证码有误
			ToastUtils.showToast(dialog.activity, "验证码有误");
			break;
		case -1112:// 该手机号码已经绑定其他账号
			ToastUtils.showToast(dialog.activity, "该手机号码已经绑定其他账号");
			break;
		}
	}
}
