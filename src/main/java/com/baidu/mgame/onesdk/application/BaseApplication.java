/*
 * An Application base that keeps a static handle to the first Application created and installs
 * CrashManager on it. It then tries to start an optional PushApplication by reflection, calling
 * its onCreate(Application).
 */
package com.baidu.mgame.onesdk.application;

import android.app.Application;

import com.baidu.mgame.onesdk.crash.CrashManager;

import java.lang.reflect.Method;

/**
 * 
 * Application基类
 * 
 */
public class BaseApplication extends Application {

	private static Application mInstance = null;

	@Override
	public void onCreate() {
		super.onCreate();

		// Only the first instance is kept here, though setInstance can still replace it.
		if (mInstance == null) {
			mInstance = this;
		}
		CrashManager.init(mInstance);

		pushInit();
	}

	/**
	 * 通过反射初始化可选的 PushApplication
	 */
	private void pushInit() {
		// Any failure, including the PushApplication class being absent, is swallowed so startup
		// continues.
		try {
			Class classType = Class.forName("com.baidu.mgame.onesdk.application.PushApplication");
			if(classType != null){
				Object app = classType.newInstance();
				Method method  = app.getClass().getMethod("onCreate", Application.class);
				if(method != null){
					method.invoke(app, mInstance);
				}
			}
		} catch (Exception e) {
		}
	}
	public static Application getAppInstance() {
		return mInstance;
	}

	public static void setInstance(Application instance) {
		mInstance = instance;
	}

}
