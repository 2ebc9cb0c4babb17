/*
 * Thin static wrappers that give readable names to static helpers inherited from the parent class.
 * They pass each argument through unchanged and return its result.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util;

import android.content.Context;

public class SimpleUtil extends com.renvozo.library.util.c.a_2 {

    public static String getBrand() {
        return b();
    }

    public static int dpToPx(float dp) {
        return b(dp);
    }

    public static float dpToPxExact(float dp) {
        return a(dp);
    }

    public static int dpToPx(Context context, float dp) {
        return b(context, dp);
    }
}
