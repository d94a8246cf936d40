/*
 * Reads the display metrics of the given context to size ad slots: width and height in pixels, and
 * width in dp. px2dp divides by the density, so 1080 px at density 3.0 gives 360 dp.
 */
package com.qualavan.frame.vseven.ad;

import android.content.Context;

/**
 * Screen sizes for the ad slots.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        return px2dp(context, getScreenWidth(context));
    }

    public static float px2dp(Context context, float px) {
        // Returns a float, so fractions are kept: 1080 px at density 2.75 gives about 392.7 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }
}
