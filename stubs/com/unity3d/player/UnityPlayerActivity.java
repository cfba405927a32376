/*
 * Stand-in for the Unity engine's player Activity (the engine is not rebuilt here). It creates the
 * player view; the subclass decides when to show it. Keys go to the game, which takes them all.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

public class UnityPlayerActivity extends Activity {

	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
	}

	/**
	 * Swallows every key, where Unity's activity passes it to mUnityPlayer.injectEvent.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return true;
	}
}
