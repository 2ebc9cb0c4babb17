/*
 * Builds file paths under the app's external "Crop" files directory for account image cropping. It
 * gives one fixed temporary path, plus a new timestamped path per call that is remembered in
 * lastCropPath.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util;

import com.renvozo.library.application.BaseApplication;

/**
 * 账号图片需要用到的路径相关
 */

public class CropPathUtil {
    public static final String cropDir = BaseApplication.getApplication().getBaseContext().getExternalFilesDir("Crop") + "";//文件夹路径
    public static String lastCropPath;

    /**
     * 裁剪之前，确保文件夹存在并返回临时文件路径作为目标文件路径
     *
     * @return 生成的路径
     */
    public static String getTempImagePath() {
        com.renvozo.library.util.d.b_2.a(cropDir);
        return cropDir + "/temp.jpg";
    }

    /**
     * 创建一个用于存储裁剪后的图片路径
     *
     * @return 生成的路径
     */
    public static String createCropImagePath() {
        com.renvozo.library.util.d.b_2.a(cropDir);
        // Overwrites lastCropPath on every call; names differ only by the millisecond timestamp.
        lastCropPath = cropDir + "/crop" + System.currentTimeMillis()  + ".jpg";
        return lastCropPath;
    }

}
