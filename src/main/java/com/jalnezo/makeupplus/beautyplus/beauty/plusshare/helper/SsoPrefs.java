/*
 * Sets and reads the SHARE_SSO_SUCCESS boolean under MAKEUP_SHARE through c_2, passing false on
 * read.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusshare.helper;

import com.renvozo.library.util.d.c_2;

public class SsoPrefs {

    public static void setSsoSuccess(boolean ssoSuccess) {
        c_2.c("MAKEUP_SHARE", "SHARE_SSO_SUCCESS", ssoSuccess);
    }

    public static boolean isSsoSuccess() {
        return c_2.b("MAKEUP_SHARE", "SHARE_SSO_SUCCESS", false);
    }
}
