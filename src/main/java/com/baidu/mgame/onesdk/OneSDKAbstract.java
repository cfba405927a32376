/*
 * Extends Pre with the SDK's setup and server calls. init must run first: it stores the caller's
 * map in data, and every later request reads the appKey from it. After a valid init, checkVersion
 * asks the server whether an update exists and may start an APK download. The other methods wrap
 * the NetUtil singleton. They add the channel and appKey to the caller's map, show a progress
 * dialog for order calls, and turn NetUtil results into OneSdkHttpListener callbacks where status
 * 0 means success.
 */
package com.baidu.mgame.onesdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;

import com.baidu.mgame.onesdk.base.Pre;
import com.baidu.mgame.onesdk.callbacks.OneSDKListener;
import com.baidu.mgame.onesdk.callbacks.OneSdkHttpListener;
import com.baidu.mgame.onesdk.model.RequestResultGetOrderId;
import com.baidu.mgame.onesdk.net.Constants;
import com.baidu.mgame.onesdk.net.NetUtil;
import com.baidu.mgame.onesdk.netresponse.BaseResult;
import com.baidu.mgame.onesdk.utils.ConfigUtils;
import com.baidu.mgame.onesdk.utils.DownloadUtils;
import com.baidu.mgame.onesdk.utils.PointUtils;
import com.baidu.mgame.onesdk.utils.UtilTool;
import com.baidu.mgame.onesdk.utils.ViewUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSDKAbstract extends Pre {
	public Map<String, Object> data;
	
	/**
	 * Stores data even when it is invalid. A null map, or one without appKey, only reports
	 * PARAM_ERROR through onCallBack, so no config is loaded and no update check runs. Otherwise
	 * the steps run in order: local config, then the no-argument init(), then the update check.
	 */
	public synchronized void init(final Activity activity, final Map<String, Object> data){
		super.init(activity);
		this.data=data;
		if (this.data==null||data.get("appKey")==null) {
			onCallBack(OneSDKListener.PARAM_ERROR, "参数不合法，请检查appKey是否设置！");
		}else {
			ConfigUtils.initConfigFromLocalFile();
			init();
			checkVersion();
			// The init_flag preference makes the loginbeg statistic fire only on the first valid
			// init on this install. The flag is saved before sending, so a failed send is never
			// retried.
			String flag = UtilTool.getPreferencesData(activity, "init_flag");
			if(!"true".equals(flag)){
				UtilTool.savePreferencesData(activity, "init_flag", "true");
				PointUtils.dataStatistics(this, "loginbeg", ""); 
			}
		}
	}

	/**
	 * Sends app and device details to Constants.checkVersion. Only a JSON reply with svalid == 1
	 * starts an update: url and update_log are URL-decoded, and type is passed through to
	 * DownloadUtils.downloadApk. Any other svalid, a network error or malformed JSON changes
	 * nothing.
	 */
	private void checkVersion(){
		final String onesdk_appkey = "" + data.get("appKey");
		String channel = getSdkChannel();
		String game_name = UtilTool.getApplicationName(activity);
		String pkg_name = UtilTool.getPackageName(activity);
		String version_int = UtilTool.getVerCode(activity);
		String version_name = UtilTool.getVerName(activity);
		boolean wifi = UtilTool.isWifiConnected(activity);
		String mode = android.os.Build.MODEL;
		String mode_version = android.os.Build.VERSION.RELEASE;
		
		// 提交数据
		Map<String, String> params = new HashMap<String, String>();
		// The key goes out twice, under onesdk_key here and under onesdk_appkey, which
		// getSimpleDataFromServer adds.
		params.put("onesdk_key", onesdk_appkey);
		params.put("channel", channel);
		params.put("game_name", game_name);
		params.put("pkg_name", pkg_name);
		params.put("version_int", version_int);
		params.put("version_name", version_name);
		params.put("wifi", wifi+"");
		params.put("mode", mode);
		params.put("mode_version", mode_version);

		getSimpleDataFromServer(params, Constants.checkVersion, new OneSdkHttpListener() {

			@Override
			public void onResponse(int statusCode, String response) {
				try {
					JSONObject js = new JSONObject(response);
					int valid = js.getInt("svalid");

					if (valid == 1) {
						String url = URLDecoder.decode(js.getString("url"));
						String update_log = URLDecoder
								.decode(js.getString("update_log"));
						int type = js.getInt("type");
						DownloadUtils.downloadApk(OneSDKAbstract.this, url,
								update_log, type);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(int statusCode, String error) {

			}
		});

	}

	/**
	 * On success the listener gets status 0 and the raw response content. On failure it gets
	 * NetUtil's errorCode and message, and the requestId is dropped.
	 */
	protected void getSimpleDataFromServer(Map<String, String> params,
			String urlPath, final OneSdkHttpListener sdkHttpListener) {
		// These puts write into the caller's map and overwrite any channel or onesdk_appkey
		// already there, so the map must be mutable.
		params.put("channel", getSdkChannel());
		params.put("onesdk_appkey", "" + data.get("appKey"));
		NetUtil.getInstance().requestSimpleDataFromServer(params, urlPath,
				new NetUtil.IRequestListener() {
					@Override
					public void onRequestSuccess(BaseResult responseData) {
						sdkHttpListener.onResponse(0,
								responseData.getmContent());
					}

					@Override
					public void onRequestError(int requestId, int errorCode,
											   String msg) {
						sdkHttpListener.onError(errorCode, msg);
					}
				});
	}

	/**
	 * Requests an order id from the server. The cast requires the appKey stored in data to be a
	 * String, or a ClassCastException is thrown. The dialog is cancelled on both paths before the
	 * listener runs.
	 */
	protected void syncOrderNoNetWork(Map<String, String> params,
			final OneSdkHttpListener sdkHttpListener) {
		params.put("appKey", (String) data.get("appKey"));
		params.put("channel", getSdkChannel());

		final ProgressDialog mProgress = ViewUtils.showProgress(activity,
				null,"正在初始化，请稍等...", false, true);
		mProgress.show();

		NetUtil.getInstance().requestGetOrderId(params,
				new NetUtil.IRequestListener() {
					@Override
					public void onRequestSuccess(BaseResult responseData) {
						// A successful reply is cast to RequestResultGetOrderId, and only its
						// order id reaches the listener, not the full content.
						RequestResultGetOrderId rg = (RequestResultGetOrderId) responseData;
						mProgress.cancel();
						sdkHttpListener.onResponse(0, rg.getOrderId());
					}

					@Override
					public void onRequestError(int requestId, int errorCode, String msg) {
						mProgress.cancel();
						sdkHttpListener.onError(errorCode, msg);
					}
				});
	}
	
	/**
	 * 将订单信息发送到平台
	 */
	protected void sendOrderInfo2Platform(String subUrl,Map<String, String> params,final OneSdkHttpListener sdkHttpListener){
		// Unlike the other wrappers, errors arrive through onResponse with errorCode as the status
		// and msg as the body, so callers must treat any nonzero status as a failure.
		final ProgressDialog mProgress = ViewUtils.showProgress(activity,
				null,"正在向平台获取订单信息，请稍等...", false, true);
		mProgress.show();
		NetUtil.getInstance().sendOrderInfo(activity,subUrl,params, new NetUtil.IRequestListener() {
				
				@Override
				public void onRequestSuccess(BaseResult responseData) {
					mProgress.cancel();
					sdkHttpListener.onResponse(0, responseData.getmContent());
				}
				
				@Override
				public void onRequestError(int requestId, int errorCode, String msg) {
					mProgress.cancel();
					sdkHttpListener.onResponse(errorCode, msg);
				}
			});
	}

	/**
	 * The parameter named data shadows the field: the session values come from the argument, while
	 * onesdk_appkey comes from this.data. Keys missing from the argument become null values in
	 * params. App, device and network details and a millisecond timestamp are added before
	 * NetUtil.sessionVerification is called.
	 */
	public void sessionVerification(Map<String, String> data,final OneSdkHttpListener sdkHttpListener) {

		final String uapi_key = data.get("uapi_key");
		final String uapi_secret = data.get("uapi_secret");
		String channel = getSdkChannel();
		final String uid = data.get("uid");
		final String token = data.get("token");
		final String serverid = data.get("serverid");
		final String signature = data.get("signature");
		final String Ext = data.get("ext");
		final String Special_json = data.get("Special_json");
		final String applicationName = UtilTool.getApplicationName(activity);
		final String packageName = UtilTool.getPackageName(activity);
		final String verName = UtilTool.getVerName(activity);
		final String verCode = UtilTool.getVerCode(activity);
		final String manufacture = "Android";
		final boolean is_wifi = UtilTool.isWifiConnected(activity);
		final String os_version = android.os.Build.VERSION.RELEASE;// Android版本
		final String model = android.os.Build.MODEL;
		final String devide_id = UtilTool.getDeviceId(activity);
		final int[] screen_sizes = UtilTool.getScreenSize(activity);
		final String local_ip = UtilTool.getLocalHostIp();


		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uapi_key", uapi_key);
		params.put("uapi_secret",uapi_secret);
		params.put("onesdk_appkey", this.data.get("appKey").toString());
		params.put("channel",  channel);
		params.put("uid", uid);
		params.put("token", token);
		params.put("serverid", serverid);
		params.put("signature", signature);
		params.put("Ext", Ext);
		params.put("Special_json", Special_json);
		params.put("gamename", applicationName);
		params.put("pkgname", packageName);
		params.put("versionint", verName);
		params.put("versioncode", verCode);
		params.put("manufacture", manufacture);
		params.put("model", model);
		params.put("osversion", os_version);
		params.put("wifi", is_wifi+"");
		params.put("ip", local_ip);
		params.put("screenwidth", screen_sizes[0] + "");
		params.put("screenheight", screen_sizes[1] + "");
		params.put("devideid", devide_id);
		params.put("time", System.currentTimeMillis() + "");


		NetUtil.getInstance().sessionVerification(params,new NetUtil.IRequestListener() {
			
				@Override
				public void onRequestSuccess(BaseResult responseData) {
					// With a null listener or null response nothing happens. The caller is
					// notified first; the body is then parsed for uid to send the loginend
					// statistic once per install, guarded by login_flag.
					if (sdkHttpListener!=null&&responseData!=null) {
						String content = responseData.getmContent();
						sdkHttpListener.onResponse(0, content);

						try {
							JSONObject json = new JSONObject(content);
							String flag = UtilTool.getPreferencesData(activity, "login_flag");
							if(!"true".equals(flag)){
								UtilTool.savePreferencesData(activity, "login_flag", "true");
								PointUtils.dataStatistics(OneSDKAbstract.this, "loginend", json.getString("uid"));
							}
						} catch (JSONException e) {
							// A body that is not JSON or lacks uid only skips the statistic,
							// because the caller was already given the content.
							e.printStackTrace();
						}
					}
				}
				
				@Override
				public void onRequestError(int requestId, int errorCode, String msg) {
					if (sdkHttpListener!=null)
					sdkHttpListener.onError(errorCode, msg);
				}
			});
	}

}
