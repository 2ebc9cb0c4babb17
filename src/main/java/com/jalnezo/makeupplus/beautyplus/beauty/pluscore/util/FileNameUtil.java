/*
 * Builds the names and paths of the picture files the app writes, under three cache folders and
 * one files folder, all resolved through AppPaths.dir when the class loads. Timestamped names are
 * precise to the millisecond, so two calls in the same millisecond return the same name. Fixed
 * names such as photo_temp.jpg are reused, and each write replaces the earlier file.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Names and paths of the pictures the app writes. */
public class FileNameUtil {
    public static final String TEMP_DIR = AppPaths.dir(AppPaths.CACHE_DIR, "/temp");
    public static final String cacheDir = AppPaths.dir(AppPaths.CACHE_DIR, "/share");
    private static final String COLLECT_DIR = AppPaths.dir(AppPaths.CACHE_DIR, "/collect");

    private static String stamp() {
        // A new formatter is made on every call because SimpleDateFormat is not thread-safe.
        // Locale.US keeps the digits ASCII whatever the device language.
        return new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.US).format(new Date());
    }

    /** A new photo file name, e.g. "BeautyCamera_20240102_101112123.jpg". */
    public static String createPhotoName() {
        return "BeautyCamera_" + stamp() + ".jpg";
    }

    public static String createOriginalName() {
        return "BeautyCamera_" + stamp() + "_ori.jpg";
    }

    public static String getShareFileName() {
        return "BeautyCamera_" + stamp() + "_share.jpg";
    }

    /**
     * These are bare file names without a folder; callers join them to a directory of their own.
     */
    public static String getOriFileName() {
        return "ori.jpg";
    }

    public static String getMaskFileName() {
        return "mask.png";
    }

    /** A new picture path in the temp folder. */
    public static String createImagePath() {
        return TEMP_DIR + "/" + createPhotoName();
    }

    public static String createTempPhotoPath() {
        return TEMP_DIR + "/photo_temp.jpg";
    }

    public static String getShareTempPath() {
        return TEMP_DIR + "/share_temp.jpg";
    }

    public static String getOriginTempPath() {
        return TEMP_DIR + "/origin_temp.jpg";
    }

    public static String getResizedFileName() {
        return cacheDir + "/share_resized.jpg";
    }

    public static String getCloudFileName() {
        return COLLECT_DIR + "/cloud_" + stamp() + ".jpg";
    }

    public static String createCollectPath() {
        return COLLECT_DIR + "/" + createPhotoName();
    }

    public static String getUploadDir() {
        // The trailing slash lets callers append a file name directly.
        return AppPaths.dir(AppPaths.FILES_DIR, "/upload/image") + "/";
    }

    /** The folder that is emptied at every start. */
    public static String getAppDirectory() {
        return TEMP_DIR;
    }

    public static String getSaveDir() {
        return TEMP_DIR;
    }
}
