/*
 * Resolves the app's folder paths once, at class initialization, and creates the folders as a side
 * effect. Field order matters: FILES_DIR and CACHE_DIR are computed first and the subfolders are
 * built from FILES_DIR, so reordering the fields would build paths from "null". The first access
 * needs BaseApplication.getApplication() to be available. readFile and isStorageAvailable are
 * separate helpers that work on plain paths.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import android.content.Context;

import com.renvozo.library.application.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/** The app's working folders (external app storage when present, else internal). */
public class AppPaths {
    public static final String FILES_DIR = dir(filesRoot(), "");
    public static final String CACHE_DIR = dir(cacheRoot(), "");
    public static final String DOWNLOAD_DIR = dir(FILES_DIR, "/download");
    /**
     * Only PHOTO_DIR ends in a slash, so a file name can be appended directly; the other paths
     * need a separator.
     */
    public static final String PHOTO_DIR = dir(FILES_DIR, "/photo") + "/";
    public static String faceUploadDir = dir(FILES_DIR, "/upload/face");
    public static String noFaceUploadDir = dir(FILES_DIR, "/upload/noface");

    private static String filesRoot() {
        Context context = BaseApplication.getApplication();
        // getExternalFilesDir returns null when shared storage is unavailable, hence the fallback
        // to internal storage.
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    private static String cacheRoot() {
        Context context = BaseApplication.getApplication();
        File dir = context.getExternalCacheDir();
        return (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
    }

    static String dir(String parent, String child) {
        // Joins by plain concatenation, so child must start with "/", or be "" for the parent
        // itself.
        File dir = new File(parent + child);
        if (!dir.exists()) {
            // The mkdirs result is ignored; the path is returned even if creation failed.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** True when the app's storage folder can be written. */
    public static boolean isStorageAvailable() {
        File dir = new File(FILES_DIR);
        // Tries creating the folder again in case it was removed after startup.
        return (dir.exists() || dir.mkdirs()) && dir.canWrite();
    }

    /** The file's text, or null when it cannot be read. */
    public static String readFile(String path) {
        File file = new File(path);
        // Missing paths and directories both give null.
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Bytes are collected first and decoded once as UTF-8, so a multi-byte character split
            // across two reads stays intact.
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        }
    }
}
