/*
 * check answers at once, while inquire and isGranted work as a pair: the second reads the result
 * after the settings page returns to the activity.
 */
package com.belnedor.sdk.plugin.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The permission to draw over other apps, which the floating toolbar needs. Before Android 6 it
 * is granted with the install.
 */
public class OverlayPermissionCompat {

	public static final int REQUEST_CODE = 5469;

	/**
	 * The version test comes first, so Settings.canDrawOverlays, which was added in Android 6, is
	 * never called on older systems.
	 */
	public static boolean check(Context context) {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
	}

	/** Sends the user to the system page that grants it; the answer comes to onActivityResult. */
	public static void inquire(Activity activity) {
		Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
				Uri.parse("package:" + activity.getPackageName()));
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public static boolean isGranted(Context context, int requestCode) {
		// Any other request code gives false, so this can safely be asked on every activity
		// result.
		return requestCode == REQUEST_CODE && check(context);
	}
}
