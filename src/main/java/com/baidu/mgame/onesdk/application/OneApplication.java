/*
 * Runs the base setup first (crash handling, optional push), then DKPlatform's application
 * initialization with this Application.
 */
package com.baidu.mgame.onesdk.application;

import com.duoku.platform.single.DKPlatform;

/**
 * ONE SDK Main Application
 * 
 */
public class OneApplication extends BaseApplication {

	@Override
	public void onCreate() {
		super.onCreate();
		DKPlatform.getInstance().invokeBDInitApplication(this);
	}
}
