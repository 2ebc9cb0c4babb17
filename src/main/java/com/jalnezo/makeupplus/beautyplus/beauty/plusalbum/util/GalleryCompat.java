/*
 * Checks the device maker and the configured save path together: true only on that one maker, when
 * a save path is set and does not contain a "/DCIM" segment.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusalbum.util;

import android.os.Build;
import android.os.Environment;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.settings.AppSettings;

/**
 * Device quirks of the system gallery.
 */
public class GalleryCompat {

    /**
     * Meizu's gallery shows only pictures under DCIM, so there a save folder elsewhere is an
     * error.
     */
    public static boolean isMeizuMediaGalleryError() {
        String path = AppSettings.getPicSavePath();
        // A null path never counts as an error. The maker is compared ignoring case, and the path
        // check is a plain substring test.
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER) && path != null
                && !path.contains("/" + Environment.DIRECTORY_DCIM);
    }
}
