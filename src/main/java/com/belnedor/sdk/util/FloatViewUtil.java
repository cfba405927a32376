/*
 * Small static helpers for the floating menu: they pass the overlay-permission check and request
 * straight to OverlayPermissionCompat, and pick the sign-in window by the running API level alone.
 */
package com.belnedor.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.belnedor.sdk.plugin.util.OverlayPermissionCompat;

/**
 * The floating menu's permission to draw over the game, and which window the QQ and Sina sign-in
 * pages open in.
 */
public class FloatViewUtil {

    /**
     * Asks OverlayPermissionCompat on every call and keeps nothing here, so the answer follows the
     * current grant.
     */
    public static boolean isPermissionGranted(Context context) {
        return OverlayPermissionCompat.check(context);
    }

    /** The answer comes to the Activity's onActivityResult. */
    public static void requestPermission(Activity activity) {
        OverlayPermissionCompat.inquire(activity);
    }

    /**
     * True from Android 7.0 on, where the sign-in pages open in the Dialog-based PayWebDialog;
     * before it they open in the PopupWindow-based PayWebPopup.
     */
    public static boolean useNewWebWindow(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}
