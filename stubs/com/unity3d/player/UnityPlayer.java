/*
 * Stand-in for the Unity engine's player view (the engine is not rebuilt here). It is a plain View
 * where the game would draw; UnitySendMessage records and prints what the Java side sends back to
 * the game's scripts.
 */
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends View {

	/** Every message sent to the game, as "object.method(message)". */
	public static final List<String> sentMessages = new ArrayList<String>();

	public UnityPlayer(Context context) {
		super(context);
		setBackgroundColor(Color.rgb(40, 90, 160));
	}

	public View getView() {
		return this;
	}

	/**
	 * Only records and prints, where Unity calls the method on the named GameObject's scripts.
	 */
	public static void UnitySendMessage(String obj, String method, String msg) {
		String line = obj + "." + method + "(" + msg + ")";
		sentMessages.add(line);
		System.out.println("UnitySendMessage " + line);
	}
}
