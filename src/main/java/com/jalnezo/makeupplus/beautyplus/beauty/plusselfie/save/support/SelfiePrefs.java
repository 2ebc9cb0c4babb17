/*
 * Writes and reads one boolean flag through c_2; both methods must use the same store name and
 * key, and the getter passes false as its fallback argument.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.save.support;

import com.renvozo.library.util.d.c_2;

/**
 * 配置信息保存
 */
public class SelfiePrefs {

    public static void setShowTipDialog(boolean isShow) {
        c_2.c("SelfieCameraSP", "SHOW_TIP_DIALOG", isShow);
    }

    public static boolean isShowTipDialog() {
        return c_2.a("SelfieCameraSP", "SHOW_TIP_DIALOG", false);
    }
}
