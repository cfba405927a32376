/*
 * Unity activity that shows the player view and exposes test entry points that reach into
 * MainActivity's static plugin center. One entry runs a fixed 5-unit purchase and the other runs a
 * login check on the UI thread, so both need MainActivity to have set activity and pCenter first.
 */
package com.torbedor.RunningManArrow.p6816;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerActivity;
import com.belnedor.sdk.plugin.listen.PPayListener;
import com.belnedor.sdk.plugin.util.ToastUtil;

public class Demo extends UnityPlayerActivity {

	private static Activity unityActivity = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(mUnityPlayer.getView());
		unityActivity = this;

	}

	public void testpay1() {
		System.out.println("123456支付");
		float rmb = 5;
		// The order id is the current time in milliseconds as a string; result code "1" shows a
		// success toast, and any other code shows a failure toast with the SDK message.
		MainActivity.pCenter.pay(MainActivity.activity, "10", "1", rmb, "5元充值", "33", "22", System.currentTimeMillis() + "", "商品描述", new PPayListener() {

			// 支付成功
			@Override
			public void paySuccessed(String code, String msg) {
				if (code.equals("1")) {
					ToastUtil.showShortToast(MainActivity.activity, "支付成功");
				} else {
					ToastUtil.showShortToast(MainActivity.activity, "支付失败=> " + msg);
				}
			}

			// 支付取消
			@Override
			public void payGoBack() {
				ToastUtil.showShortToast(MainActivity.activity, "支付取消");
			}
		});
	}

	public void testlogin() {
		// checkLogin is posted to MainActivity's UI thread, so it runs there even when Unity calls
		// testlogin from another thread.
		MainActivity.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MainActivity.pCenter.checkLogin();
			}
		});
	}
}
