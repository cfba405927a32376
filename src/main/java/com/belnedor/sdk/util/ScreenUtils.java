/*
 * Static screen measures: the popup scale is computed once from the display metrics and cached
 * until init clears it.
 */
package com.belnedor.sdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size, and the scale of the SDK's popups: their sizes are given for a 1280 x 720 screen
 * and multiplied by the scale that fits them on this one.
 */
public class ScreenUtils {
    /**
     * Zero means not yet measured; getDensity fills it on first use.
     */
    private static float density;

    /** Forgets the scale, so that it is measured again (the screen may have turned). */
    public static void init() {
        density = 0;
    }

    public static float getDensity(Context context) {
        if (density == 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // The smaller ratio keeps a 1280 x 720 layout inside both sides: 1920 x 1080 gives
            // 1.5, and 2340 x 1080 gives min(1.83, 1.5) = 1.5.
            density = Math.min(metrics.widthPixels / 1280f, metrics.heightPixels / 720f);
        }
        return density;
    }

    public static float getScale(Context context) {
        return getDensity(context);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
