/*
 * Converts density-independent sizes to pixels and reports the screen size in pixels, all from the
 * display metrics of the given context's resources.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenMetrics {

    /**
     * Rounded to the nearest pixel, e.g. 80 dp at density 3 gives 240.
     */
    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth(Context context) {
        // The metrics are read anew on every call and nothing is cached, so the result is whatever
        // the resources report at that moment.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
