/*
 * Builds a Volley string request whose form parameters report which entry points of a PluginCenter
 * have been called, together with the app and channel ids from its configuration. The caller
 * supplies the HTTP method, URL and listeners. Volley calls getParams when it encodes the request
 * body, so the flags are read at send time, not when the request is built. Class-wide flags come
 * from PluginCenter's static fields and per-instance flags from the given center. configInfo and
 * init are private in PluginCenter, so they are reached through its package-level helpers.
 */
package com.belnedor.sdk.plugin;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class DebugInfoRequest extends StringRequest {
	/**
	 * The center whose configuration and flags are reported. getParams dereferences it, so it must
	 * be non-null.
	 */
	final PluginCenter center;

	/**
	 * The listener is passed unchanged to StringRequest, which delivers the response body as a
	 * String.
	 */
	DebugInfoRequest(PluginCenter center,int method, String url, Response.Listener listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		this.center = center;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// A new map is built on every call, and Volley form-encodes it into the request body.
		HashMap<String, String> mParameter = new HashMap<String, String>();
		mParameter.put("ac", "debug");
		// configInfoOf returns null until PluginCenter.init has built the configuration, so
		// getAPPID here needs init to have run first. Otherwise this line throws a
		// NullPointerException.
		mParameter.put("appid", Utils.checkEmpty(PluginCenter.configInfoOf(center).getAPPID()));
		mParameter.put("cid", Utils.checkEmpty(PluginCenter.configInfoOf(center).getCHANNELID()));
		
		// This block reads the static application-hook flags. They are shared across instances
		// and, once set, are never cleared. String.valueOf of a boolean yields "true" or "false",
		// and the StringBuilder wrapper leaves that text unchanged.
		mParameter.put("getInstance",new StringBuilder(String.valueOf(PluginCenter.onAppConfigurationChanged)).toString());
		mParameter.put("onAppConfigurationChanged", new StringBuilder(String.valueOf(PluginCenter.onAppCreate)).toString());
		mParameter.put("onAppCreate",new StringBuilder(String.valueOf(PluginCenter.onAppAttachBaseContext)).toString());
		mParameter.put("onAppAttachBaseContext", new StringBuilder(String.valueOf(PluginCenter.onAppLowMemory)).toString());
		mParameter.put("onAppLowMemory",new StringBuilder(String.valueOf(PluginCenter.onAppTerminate)).toString());
		mParameter.put("onAppTerminate",new StringBuilder(String.valueOf(PluginCenter.onAppTrimMemory)).toString());
		mParameter.put("onAppTrimMemory",new StringBuilder(String.valueOf(PluginCenter.onAppRegisterActivityLifecycleCallbacks)).toString());
		mParameter.put("onAppRegisterActivityLifecycleCallbacks",new StringBuilder(String.valueOf(PluginCenter.onAppRegisterComponentCallbacks)).toString());
		mParameter.put("onAppRegisterComponentCallbacks",new StringBuilder(String.valueOf(PluginCenter.onAppRegisterOnProvideAssistDataListener)).toString());
		mParameter.put("onAppRegisterOnProvideAssistDataListener",new StringBuilder(String.valueOf(PluginCenter.onAppUnregisterActivityLifecycleCallbacks)).toString());
		mParameter.put("onAppUnregisterActivityLifecycleCallbacks",new StringBuilder(String.valueOf(PluginCenter.onAppUnregisterComponentCallbacks)).toString());
		mParameter.put("onAppUnregisterComponentCallbacks",new StringBuilder(String.valueOf(PluginCenter.onAppUnregisterOnProvideAssistDataListener)).toString());
		// instanceRequested returns the static flag that every PluginCenter.getInstance call sets.
		mParameter.put("onAppUnregisterOnProvideAssistDataListener",new StringBuilder(String.valueOf(PluginCenter.instanceRequested())).toString());
		
		// This block reads per-instance flags. After destoryPlugin clears the shared instance, a
		// new center starts all of them at false again.
		mParameter.put("init", new StringBuilder(String.valueOf(center.showtoolbar)).toString());
		mParameter.put("showtoolbar", new StringBuilder(String.valueOf(center.disstoolbar)).toString());
		mParameter.put("disstoolbar", new StringBuilder(String.valueOf(center.checkLogin)).toString());
		mParameter.put("checkLogin", new StringBuilder(String.valueOf(center.logout)).toString());
		mParameter.put("logout", new StringBuilder(String.valueOf(center.setLastServerListener)).toString());
		mParameter.put("setGetLastServerListener", new StringBuilder(String.valueOf(center.setServerListListener)).toString());
		mParameter.put("setGetServerListListener", new StringBuilder(String.valueOf(center.getLastServer)).toString());
		mParameter.put("getLastServer", new StringBuilder(String.valueOf(center.getServerList)).toString());
		mParameter.put("getServerList", new StringBuilder(String.valueOf(center.GameExit)).toString());
		mParameter.put("GameExit", new StringBuilder(String.valueOf(center.getSid)).toString());
		mParameter.put("getSid", new StringBuilder(String.valueOf(center.onCreate)).toString());
		mParameter.put("onCreate", new StringBuilder(String.valueOf(center.onNewIntent)).toString());
		mParameter.put("onNewIntent", new StringBuilder(String.valueOf(center.onResume)).toString());
		mParameter.put("onResume", new StringBuilder(String.valueOf(center.onPause)).toString());
		mParameter.put("onPause", new StringBuilder(String.valueOf(center.onStop)).toString());
		mParameter.put("onStop", new StringBuilder(String.valueOf(center.onStart)).toString());
		mParameter.put("onStart", new StringBuilder(String.valueOf(center.onRestart)).toString());
		mParameter.put("onRestart", new StringBuilder(String.valueOf(center.onDestroy)).toString());
		mParameter.put("onDestroy", new StringBuilder(String.valueOf(center.onSaveInstanceState)).toString());
		mParameter.put("onSaveInstanceState", new StringBuilder(String.valueOf(center.onConfigurationChanged)).toString());
		mParameter.put("onConfigurationChanged", new StringBuilder(String.valueOf(center.onActivityResult)).toString());
		mParameter.put("onActivityResult", new StringBuilder(String.valueOf(center.submitRoleInfo)).toString());
		mParameter.put("submitRoleInfo", new StringBuilder(String.valueOf(center.enterGame)).toString());
		mParameter.put("onActivityResult", new StringBuilder(String.valueOf(center.submitRoleInfo)).toString());
		mParameter.put("enterGame", new StringBuilder(String.valueOf(center.createRoleInfo)).toString());
		mParameter.put("createRoleInfo", new StringBuilder(String.valueOf(center.roleUpgrade)).toString());
		mParameter.put("roleUpgrade", new StringBuilder(String.valueOf(center.pay)).toString());
		mParameter.put("pay", new StringBuilder(String.valueOf(center.setpInitListener)).toString());
		mParameter.put("setpInitListener", new StringBuilder(String.valueOf(center.setLoginListener)).toString());
		mParameter.put("setLoginListener", new StringBuilder(String.valueOf(center.showSplash)).toString());
		mParameter.put("showSplash", new StringBuilder(String.valueOf(center.closeSplash)).toString());
		// initCalled reads the private init flag. init sets it on entry, so it is true even when
		// init later fails.
		mParameter.put("closeSplash", new StringBuilder(String.valueOf(PluginCenter.initCalled(center))).toString());
		return mParameter;
	}
}
