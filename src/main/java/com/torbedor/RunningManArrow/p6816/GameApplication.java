/*
 * Application subclass that overrides the context, lifecycle, memory and callback-registration
 * hooks only to pass each call to the MyApplication base class, adding no behaviour of its own.
 */
package com.torbedor.RunningManArrow.p6816;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

import com.belnedor.sdk.plugin.MyApplication;

public class GameApplication extends MyApplication {

	@Override
	protected void attachBaseContext(Context base) {
		// super must run first so that the base context exists before the base class or any later
		// code uses it.
		super.attachBaseContext(base);

	}

	@Override
	public void onCreate() {

		super.onCreate();

	}

	@Override
	public void onTerminate() {

		super.onTerminate();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onLowMemory() {

		super.onLowMemory();
	}

	/**
	 * NewApi is suppressed here and on the registration methods below so lint does not flag these
	 * overrides against the minimum API level.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onTrimMemory(int level) {

		super.onTrimMemory(level);
	}

	@SuppressLint("NewApi")
	@Override
	public void registerComponentCallbacks(ComponentCallbacks callback) {

		super.registerComponentCallbacks(callback);
	}

	@SuppressLint("NewApi")
	@Override
	public void unregisterComponentCallbacks(ComponentCallbacks callback) {

		super.unregisterComponentCallbacks(callback);
	}

	/**
	 * Activity lifecycle callbacks registered through this override reach the same registry as
	 * usual, because the call goes straight to super.
	 */
	@SuppressLint("NewApi")
	@Override
	public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {

		super.registerActivityLifecycleCallbacks(callback);
	}

	@SuppressLint("NewApi")
	@Override
	public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {

		super.unregisterActivityLifecycleCallbacks(callback);
	}

	@SuppressLint("NewApi")
	@Override
	public void registerOnProvideAssistDataListener(OnProvideAssistDataListener callback) {

		super.registerOnProvideAssistDataListener(callback);
	}

	@SuppressLint("NewApi")
	@Override
	public void unregisterOnProvideAssistDataListener(OnProvideAssistDataListener callback) {

		super.unregisterOnProvideAssistDataListener(callback);
	}

}
