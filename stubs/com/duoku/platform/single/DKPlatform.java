/*
 * Stand-in for the Baidu/Duoku single-player platform SDK, a billing service that is not rebuilt
 * here. init answers function_code 5001; the pay centre answers unpaid (3011) unless a test's own
 * call to answerPaid(true) makes it answer paid (3010); the exit dialog is confirmed at once.
 */
package com.duoku.platform.single;

import android.app.Activity;
import android.content.Context;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class DKPlatform {

	private static DKPlatform instance;

	private static boolean paid;

	private int orders;

	public static synchronized DKPlatform getInstance() {
		if (instance == null) {
			instance = new DKPlatform();
		}
		return instance;
	}

	/** For tests only: whether the pay centre answers paid. */
	public static void answerPaid(boolean answer) {
		paid = answer;
	}

	public void init(Activity activity, boolean isLandscape, DKPlatformSettings.SdkMode mode,
			Object a, Object b, Object c, IDKSDKCallBack callback) {
		System.out.println("DKPlatform init landscape=" + isLandscape + " mode=" + mode);
		callback.onResponse(reply("function_code", 5001));
	}

	public void bdgameInit(Activity activity, IDKSDKCallBack callback) {
		callback.onResponse(reply("function_code", 5001));
	}

	public void invokePayCenterActivity(Context context, GamePropsInfo props, Object a, Object b,
			Object c, Object d, Object e, IDKSDKCallBack callback) {
		System.out.println("DKPlatform pay centre " + props.getTitle() + " " + props.getPrice()
				+ " order " + props.getUserdata());
		try {
			JSONObject json = new JSONObject();
			json.put("function_status_code", paid ? 3010 : 3011);
			json.put("bd_order_id", "dk" + (++orders));
			json.put("bd_order_price", props.getPrice());
			json.put("bd_order_product_id", props.getPropsId());
			callback.onResponse(json.toString());
		} catch (JSONException ex) {
			throw new IllegalStateException(ex);
		}
	}

	public void bdgameExit(Activity activity, IDKSDKCallBack callback) {
		System.out.println("DKPlatform exit confirmed");
		callback.onResponse(reply("function_code", 5002));
	}

	public void resumeBaiduMobileStatistic(Context context) {
	}

	public void pauseBaiduMobileStatistic(Context context) {
	}

	public void stopSuspenstionService(Activity activity) {
	}

	private static String reply(String key, int code) {
		return "{\"" + key + "\":" + code + "}";
	}
}
