/*
 * Holds one mask bitmap as a process-wide instance. release passes it to a_2.b and then drops the
 * reference.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.cache;

import android.graphics.Bitmap;

public class MaskCache {

    private Bitmap maskBitmap;

    public static MaskCache getInstance() {
        return MaskCacheHolder.instance;
    }

    public void release() {
        com.renvozo.library.util.b.a_2.b(maskBitmap);
        maskBitmap = null;
    }

    private static class MaskCacheHolder {
        private static final MaskCache instance = new MaskCache();
    }
}
