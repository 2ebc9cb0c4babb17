/*
 * Static accessors for two boolean flags, "BEAUTY_REMOVE_SPOTS_ENABLE" and
 * "CUSTOM_MAKEUP_MODE_GUIDE_SHOWN", both under "SELFIE_CAMERA". They are written through c_2.c and
 * read through c_2.a with false as the last argument.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusselfie.camera.viewadjust;

public class CameraPreferences {

    public static void setSpotRemovalEnabled(boolean enabled) {
        com.renvozo.library.util.d.c_2.c("SELFIE_CAMERA", "BEAUTY_REMOVE_SPOTS_ENABLE", enabled);
    }

    public static boolean isSpotRemovalEnabled() {
        return com.renvozo.library.util.d.c_2.a("SELFIE_CAMERA", "BEAUTY_REMOVE_SPOTS_ENABLE", false);
    }

    public static boolean isCustomModeGuideShown() {
        return com.renvozo.library.util.d.c_2.a("SELFIE_CAMERA", "CUSTOM_MAKEUP_MODE_GUIDE_SHOWN", false);
    }

    /**
     * Only ever writes true; nothing here clears the flag.
     */
    public static void markCustomModeGuideShown() {
        com.renvozo.library.util.d.c_2.c("SELFIE_CAMERA", "CUSTOM_MAKEUP_MODE_GUIDE_SHOWN", true);
    }
}
