/*
 * Main Unity activity that owns the shared plugin center and Volley queue, kept in static fields
 * so Demo and Unity-side calls can reach them. onCreate runs initSDK, which builds both once and
 * registers login and init listeners, and a successful init swaps in the Unity player view. Each
 * lifecycle callback passes to pCenter before calling super, and onDestroy also stops and clears
 * the queue. sdkpay, dovibrator and the click handler start purchases, vibration or navigation,
 * and payment results go back to Unity by UnitySendMessage to the UICamera object.
 */
package com.torbedor.RunningManArrow.p6816;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;
import com.belnedor.sdk.plugin.PluginCenter;
import com.belnedor.sdk.plugin.listen.GameExitListener;
import com.belnedor.sdk.plugin.listen.PInitListener;
import com.belnedor.sdk.plugin.listen.PLoginListener;
import com.belnedor.sdk.plugin.listen.PPayListener;
import com.belnedor.sdk.plugin.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class MainActivity extends UnityPlayerActivity {

	/**
	 * Points to the most recent instance, set in initSDK; listeners and Demo use it instead of an
	 * enclosing this.
	 */
	public static MainActivity activity;
	/**
	 * Created once per process and stopped and nulled in onDestroy, so the next initSDK builds a
	 * fresh queue.
	 */
	public static RequestQueue mQueue;
	/**
	 * Package-private so Demo can use it; it outlives a single activity because it is static.
	 */
	static PluginCenter pCenter = null;
	public Vibrator vibrator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initSDK();
	}

	public void initSDK() {
		// Must be assigned before the queue and plugin are created, since both receive it.
		activity = this;
		Log.e("sdk", "  onCreate  ");
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(activity);

		}

		if (pCenter == null) {

			// First-time setup order: obtain the instance, hand it the activity, init, enable
			// debug, then attach listeners.
			pCenter = PluginCenter.getInstance(activity);

			pCenter.onCreate(activity);
			pCenter.init();
			pCenter.setDebug(true);
			pCenter.setLoginListener(new PLoginListener() {

				// 登录成功
				@Override
				public void loginSuccessed(String code) {
					if (code.equals("1")) {
					} else {
					}
				}

				// 登出成功
				@Override
				public void logoutSuccessed(String code) {
					if (code.equals("1")) {
					} else {
					}
				}

				// 登录取消
				@Override
				public void loginCancel(String code) {
					if (code.equals("1")) {
					} else {
					}
				}

			});

			pCenter.setpInitListener(new PInitListener() {

				@Override
				public void initSuccessed(String code) {
					if (code.equals("1")) {
						// Only result code "1" replaces the content with the Unity player; other
						// codes leave the view as it was.
						setContentView(activity.mUnityPlayer);
					} else {

					}
				}

			});

		} else {

			// pCenter survives from an earlier instance, so only the new activity is handed over;
			// the listeners registered the first time stay in place.
			pCenter.onCreate(activity);

		}
	}

	public void sdkpay(String changeRate, String productId, float rmb, String productname, String serverId, String charId, String cporderid, String callbackInfo) {
		String orderId = System.currentTimeMillis() + "";
		// Unity gets the millisecond-timestamp order id before the payment starts; the same id is
		// passed to pay.
		UnityPlayer.UnitySendMessage("UICamera", "payorderid", orderId);

		pCenter.pay(activity, changeRate, productId, rmb, productname, serverId, charId, orderId, callbackInfo, new PPayListener() {

			// 支付成功
			@Override
			public void paySuccessed(String code, String msg) {
				if (code.equals("1")) {
					// Both outcomes send a payresult message to UICamera whose text carries a
					// fresh timestamp; a cancel reaches Unity with no message, only a toast.
					UnityPlayer.UnitySendMessage("UICamera", "payresult", "支付成功订单号" + System.currentTimeMillis());
					ToastUtil.showShortToast(MainActivity.activity, "支付成功");
				} else {
					ToastUtil.showShortToast(MainActivity.activity, "支付失败=> " + msg);
					UnityPlayer.UnitySendMessage("UICamera", "payresult", "支付失败=> " + msg + "订单号" + System.currentTimeMillis());
				}
			}

			// 支付取消
			@Override
			public void payGoBack() {
				ToastUtil.showShortToast(MainActivity.activity, "支付取消");
			}
		});
	}

	public void dovibrator(int step1, int step2, int step3, int step4, int dotimes) {
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Entries alternate off and on durations in milliseconds, starting with off; for example
		// 0, 200, 100, 200 vibrates for 200 ms, pauses for 100 ms, then vibrates for 200 ms.
		long[] pattern = { step1, step2, step3 ,step4}; // 停止 开启 停止 开启
		// dotimes is the index in pattern where repetition restarts; -1 plays the pattern once.
		vibrator.vibrate(pattern, dotimes);
	}

	public void testrestart() {

	}

	@Override
	protected void onPause() {
		// The guard covers callbacks that arrive before initSDK has created pCenter; every
		// lifecycle override below follows the same pattern of plugin first, then super.
		if (pCenter != null) {
			pCenter.onPause(activity);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (pCenter != null) {
			pCenter.onResume(activity);
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		if (pCenter != null) {
			pCenter.onStop(activity);
		}
		super.onStop();
	}

	@Override
	protected void onRestart() {
		if (pCenter != null) {
			pCenter.onRestart(activity);
		}

		super.onRestart();
	}

	@Override
	protected void onStart() {
		if (pCenter != null) {
			pCenter.onStart(activity);
		}

		super.onStart();
	}

	@Override
	protected void onDestroy() {
		if (pCenter != null) {
			pCenter.onDestroy(activity);
		}
		if (mQueue != null) {
			// Stopping the queue halts its dispatch threads, and nulling it lets a later initSDK
			// create a new one.
			mQueue.stop();
			mQueue = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (pCenter != null) {
			pCenter.onNewIntent(intent);
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (pCenter != null) {
			pCenter.onSaveInstanceState(outState);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (pCenter != null) {
			pCenter.onConfigurationChanged(newConfig);
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (pCenter != null) {
			pCenter.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The switch compares view ids with resource constants: one logs in, one logs out, two buy
	 * fixed items (5 for product "1", 2 for product "200"), and one opens Demo.
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.string.app_name:// 登录
				pCenter.checkLogin();
				break;

			case com.duoku.platform.single.R.style.dksdk_theme_dialog: // 登出
				pCenter.logout();
				break;

			case com.duoku.platform.single.R.style.dk_recommend_dialog_style:
				float rmb = 5;
				// -----------商品參數----------
				pCenter.pay(MainActivity.activity, "10", "1", rmb, "5元充值", "33", "22", System.currentTimeMillis() + "", "商品描述", new PPayListener() {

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
				break;

			case com.duoku.platform.single.R.style.dk_style_user_edittext:
				float rmb2 = 2;
				// -----------商品參數----------
				pCenter.pay(MainActivity.activity, "10", "200", rmb2, "2元钻石", "33", "22", System.currentTimeMillis() + "", "商品描述", new PPayListener() {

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
				break;

			case com.duoku.platform.single.R.style.DK_Theme_NoBackGround:
				MainActivity.this.startActivity(new Intent(MainActivity.activity, Demo.class));
				// Finishing after starting Demo removes this activity, so Back from Demo does not
				// return here.
				MainActivity.activity.finish();
				break;
			}

		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (pCenter != null) {
				// The plugin handles the exit prompt; only the code GAMEEXIT_SUCCESS finishes the
				// activity, and any other code toasts a return to the game.
				pCenter.GameExit(new GameExitListener() {

					@Override
					public void exitSuccessed(String code) {
						if (code.equals("GAMEEXIT_SUCCESS")) {
							Log.e("sdk_plugin", " exitSuccessed code  " + code);
							MainActivity.activity.finish();
						} else {
							ToastUtil.showShortToast(activity, "返回游戏");
						}
					}
				});
			} else {
				ToastUtil.showShortToast(activity, "SDK未初始化");
			}
		}

		// super still receives every key, Back included, after the plugin call.
		return super.onKeyDown(keyCode, event);
	}

	private void checklogin() {
		// POSTs the app id and session id; the response and any error are only logged.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.gameplatform.example/yxlogin.php", new Response.Listener<String>() {

			@Override
			public void onResponse(String result) {
				Log.e("sdk", " checklogin  " + result);
			}

		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				Log.e("sdk", "checklogin error  " + volleyError.getLocalizedMessage());
			}

		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls this when it builds the request body, so the session id is read
				// when the request is sent, not when it is queued.
				Map<String, String> mParameter = new HashMap<>();
				// Null if the manifest lacks this meta-data key.
				String appid = MainActivity.getAppMetaData(MainActivity.activity, "BELNEDOR_PLUGIN_APPID");
				mParameter.put("appid", appid);
				mParameter.put("sessionid", pCenter.getSid());
				// the session id is not written to the log
				Log.e("sdk", "https://api.gameplatform.example/yxlogin.php?appid=" + appid);
				return mParameter;
			}
		};
		// With no queue, for example after onDestroy, the request is dropped silently.
		if (mQueue != null) {
			mQueue.add(stringRequest);
		}
	}

	public static final String getAppMetaData(Context ctx, String key) {
		String resultData = null;
		try {
			ApplicationInfo applicationInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			// Any failure, such as a missing meta-data bundle or key, lands in the catch; toString
			// turns numeric meta-data into text.
			resultData = applicationInfo.metaData.get(key).toString();
		} catch (Exception e) {
			Log.e("sdk", "Can not find " + key + " meta");
			resultData = null;
		}

		return resultData;
	}

}
