/*
 * Works out one storage folder when the class loads and exposes it under several constant names
 * that all hold the same absolute path. Only thumbDir differs, as a subfolder.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.config;

import android.content.Context;

import com.renvozo.library.application.BaseApplication;

import java.io.File;

/**
 * The one folder the app keeps its files in (downloaded and unpacked materials, assistant data,
 * saved videos): the app's external files folder, or its files folder without external storage.
 * Material archives unpack straight into it and the plists are read relative to it.
 */
public class StoragePaths {
    /**
     * Computed at class load, so BaseApplication.getApplication() must already return the
     * application before any of these constants is first read.
     */
    public static final String rootDir = root();
    public static final String ROOT_DIR = rootDir;
    public static final String ROOT_PATH = rootDir;
    public static final String BASE_PATH = rootDir;
    public static final String basePath = rootDir;
    public static final String MATERIAL_DIR = rootDir;
    public static final String GLOBAL_PATH_FILE_ROOT = rootDir;
    public static final String thumbDir = rootDir + "/.thumb";

    private static String root() {
        Context context = BaseApplication.getApplication();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // Makes sure the hidden .thumb subfolder named by thumbDir exists; mkdirs just returns
        // false when it is already there.
        new File(dir, ".thumb").mkdirs();
        return dir.getAbsolutePath();
    }
}
