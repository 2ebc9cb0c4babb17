/*
 * Boolean get/set pairs under the group "MAKEUP_DATA", set through c_2.c and read through c_2.a
 * with a default chosen per key.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2;

import com.renvozo.library.util.d.c_2;

public class TipPrefs {
    public static void setDoubleZoomTip(boolean show) {
        c_2.c("MAKEUP_DATA", "TIPS_HELP_DOUBLE_ZOOM", show);
    }

    public static boolean isDoubleZoomTip() {
        return c_2.a("MAKEUP_DATA", "TIPS_HELP_DOUBLE_ZOOM", false);
    }

    public static void setHairColorAdjustTip(boolean show) {
        c_2.c("MAKEUP_DATA", "TIPS_HAIR_COLOR_ADJUST_NET", show);
    }

    public static boolean isHairColorAdjustTip() {
        // The default here is true, unlike the double-zoom getter's false.
        return c_2.a("MAKEUP_DATA", "TIPS_HAIR_COLOR_ADJUST_NET", true);
    }
}
