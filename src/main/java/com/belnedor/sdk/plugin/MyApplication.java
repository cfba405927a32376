/*
 * Each override calls the Application implementation first and then the matching PluginCenter
 * hook, so the plugin always runs after the framework's own work for that event. The hooks run
 * only when the app's manifest names this class, or a subclass of it, as the application. A
 * subclass that overrides a hook without calling super cuts the plugin off from that event.
 */
package com.belnedor.sdk.plugin;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The game's Application base: each hook is handed on to the matching static PluginCenter hook.
 */
public class MyApplication extends Application {

	@Override
	protected void attachBaseContext(Context base) {
		// super must come first: the base context has to be attached before PluginCenter receives
		// this application, because until then any context call made through it fails.
		super.attachBaseContext(base);
		PluginCenter.onAppAttachBaseContext(this, base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		PluginCenter.onAppCreate();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		PluginCenter.onAppTerminate();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		PluginCenter.onAppConfigurationChanged(newConfig);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		PluginCenter.onAppLowMemory();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// The trim level is passed on unchanged, for example TRIM_MEMORY_RUNNING_LOW.
		PluginCenter.onAppTrimMemory(level);
	}

	@Override
	public void registerComponentCallbacks(ComponentCallbacks callback) {
		// Every registration made on this application is reported here, not only the game's, and
		// only after the framework has stored the callback.
		super.registerComponentCallbacks(callback);
		PluginCenter.onAppRegisterComponentCallbacks(callback);
	}

	@Override
	public void unregisterComponentCallbacks(ComponentCallbacks callback) {
		super.unregisterComponentCallbacks(callback);
		PluginCenter.onAppUnregisterComponentCallbacks(callback);
	}

	@Override
	public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
		super.registerActivityLifecycleCallbacks(callback);
		PluginCenter.onAppRegisterActivityLifecycleCallbacks(callback);
	}

	@Override
	public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
		super.unregisterActivityLifecycleCallbacks(callback);
		PluginCenter.onAppUnregisterActivityLifecycleCallbacks(callback);
	}

	@Override
	public void registerOnProvideAssistDataListener(OnProvideAssistDataListener callback) {
		super.registerOnProvideAssistDataListener(callback);
		PluginCenter.onAppRegisterOnProvideAssistDataListener(callback);
	}

	@Override
	public void unregisterOnProvideAssistDataListener(OnProvideAssistDataListener callback) {
		super.unregisterOnProvideAssistDataListener(callback);
		PluginCenter.onAppUnregisterOnProvideAssistDataListener(callback);
	}
}
