/*
 * Supplies fixed image file names and a makeup bitmap directory under StoragePaths.basePath, the
 * same path as HairColorMaskPaths.makeupBitmapDir.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.StoragePaths;

public class MakeupAssetNames {
    public static String getFoundationImageName() {
        return "foundation.jpg";
    }

    public static String getEraseImageName() {
        return "earse.jpg";
    }

    public static final String makeupDir = StoragePaths.basePath + "/MakeupBitmap/";
}
