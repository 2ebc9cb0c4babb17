/*
 * Boolean get/set pairs under the group "SeniorMakeup": each setter passes its flag to c_2.c, and
 * each getter reads the same key through c_2.b with false as the default.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2;

import com.renvozo.library.util.d.c_2;

public class SeniorMakeupFlags {
    public static void setShowGoMtxxDialog(boolean z) {
        c_2.c("SeniorMakeup", "SHOW_GO_MTXX_DIALOG", z);
    }

    public static boolean isShowGoMtxxDialog() {
        return c_2.b("SeniorMakeup", "SHOW_GO_MTXX_DIALOG", false);
    }

    public static void setShowMeipu(boolean z) {
        c_2.c("SeniorMakeup", "SHOW_MEIPU", z);
    }

    public static boolean isShowMeipu() {
        return c_2.b("SeniorMakeup", "SHOW_MEIPU", false);
    }
}
