/*
 * Builds file paths in a dot-prefixed hair-mask directory beneath StoragePaths.basePath; the
 * directory strings are computed once, when the class initializes.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plussenior.makeup2;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config.StoragePaths;
import com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.path.EditorPaths;

public class HairColorMaskPaths {
    public static final String hairMaskDir = StoragePaths.basePath + "/.HAIR_COLOR_MASK/";
    public static final String makeupBitmapDir = StoragePaths.basePath + "/MakeupBitmap/";
    public static final String editorDir = EditorPaths.rootDir;

    /**
     * The suffix goes between the fixed name and ".png", so "2" gives hairMaskDir +
     * "makeup_hair_mask2.png"; the default mask below is a .jpg with no suffix.
     */
    public static String getMaskFilePath(String str) {
        return hairMaskDir + "makeup_hair_mask" + str + ".png";
    }

    public static String getDefaultMaskFileName() {
        return "makeup_hair_mask.jpg";
    }

    public static String getDefaultMaskPath() {
        return hairMaskDir + getDefaultMaskFileName();
    }
}
