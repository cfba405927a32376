/*
 * The contract the game codes against: the game calls these methods and the implementation does
 * the work. Exit and pay results come back through the GameExitListener and PPayListener passed
 * in, not as return values.
 */
package com.belnedor.sdk.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.belnedor.sdk.plugin.listen.GameExitListener;
import com.belnedor.sdk.plugin.listen.PPayListener;

/**
 * What the plugin offers the game: account, pay, role info, exit, splash and the Activity hooks.
 */
public interface PCenter {

	void showtoolbar();

	void disstoolbar();

	void checkLogin();

	void logout();

	void GameExit(GameExitListener gameExitListener);

	/**
	 * getSid, getUsername, getUid and getCuid return a String directly with no listener, so they
	 * answer at once from state that is already held.
	 */
	String getSid();

	String getUsername();

	String getUid();

	String getCuid();

	void showSplash();

	void closeSplash();

	/**
	 * submitRoleInfo takes every role field, while the next three each take a subset:
	 * createRoleInfo has the creation time but no level, and enterGame and roleUpgrade have the
	 * level but no creation time.
	 */
	void submitRoleInfo(String serverId, String serverName, String roleId, String roleName, String roleLevel, String roleCTime);

	void enterGame(String serverId, String serverName, String roleId, String roleName, String roleLevel);

	void createRoleInfo(String serverId, String serverName, String roleId, String roleName, String roleCTime);

	void roleUpgrade(String serverId, String serverName, String roleId, String roleName, String roleLevel);

	/**
	 * rmb is the only numeric parameter, a float, while changeRate stays a string. The result
	 * arrives later through listener.
	 */
	void pay(Context context, String changeRate, String productId, float rmb, String productname, String serverId, String charId, String cporderid, String callbackInfo, PPayListener listener);

	/**
	 * These hooks follow Activity's own callbacks; the game forwards each one from its Activity.
	 */
	void onCreate(Activity activity);

	void onNewIntent(Intent intent);

	void onResume(Activity activity);

	void onPause(Activity activity);

	void onStop(Activity activity);

	void onStart(Activity activity);

	void onRestart(Activity activity);

	void onDestroy(Activity activity);

	void onSaveInstanceState(Bundle outState);

	void onConfigurationChanged(Configuration newConfig);

	void onActivityResult(int requestCode, int resultCode, Intent data);
}
