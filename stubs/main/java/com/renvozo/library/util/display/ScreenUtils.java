// Stand-in for the maker's ScreenUtils (readable names of util.c.a_2), also imported as util.device/util.screen.ScreenUtils.
package com.renvozo.library.util.display;

import android.content.Context;

import com.renvozo.library.util.c.a_2;

public class ScreenUtils {
    public static float getDensity() {
        return a_2.a();
    }

    public static int getScreenWidth() {
        return a_2.j();
    }

    public static int getScreenWidth(Context context) {
        return a_2.d(context);
    }

    public static int dpToPxInt(float dp) {
        return a_2.b(dp);
    }

    public static float dpToPxExact(float dp) {
        return a_2.a(dp);
    }
}
