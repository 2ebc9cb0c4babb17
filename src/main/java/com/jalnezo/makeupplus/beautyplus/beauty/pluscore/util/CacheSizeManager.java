/*
 * Measures and clears the internal cache folder and, when the system reports one, the external
 * one. Each operation is a single ThreadPools task that ends in report, which walks the folders
 * and gives the listener the total in megabytes with one decimal. A boolean in shared preferences,
 * true by default, marks the cache as valid; setCacheValid(false) defers deletion to the next
 * computeSize. Deletion empties the folders but keeps the folders themselves.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import android.content.Context;

import com.renvozo.library.application.BaseApplication;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders. Work runs on ThreadPools and the listener is
 * called there. Cache marked invalid (e.g. after the database was rebuilt) is removed before the
 * next size is computed.
 */
public class CacheSizeManager {
    private static final String PREFS = "cache_state";
    private static final String KEY_VALID = "cache_valid";
    /**
     * Created eagerly; the instance holds no state of its own.
     */
    private static final CacheSizeManager INSTANCE = new CacheSizeManager();

    public interface SizeListener {
        void onSizeChanged(String size);
    }

    public static CacheSizeManager getInstance() {
        return INSTANCE;
    }

    public static void setCacheValid(Context context, boolean valid) {
        // apply writes to disk later but updates the in-memory preferences at once, so a
        // computeSize started right after sees the new value.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_VALID, valid).apply();
    }

    public void computeSize(final SizeListener listener) {
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                Context context = BaseApplication.getApplication();
                // A missing key reads as true, so a fresh install never deletes here.
                if (!context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_VALID, true)) {
                    deleteCaches(context);
                    // The flag is reset only after deleting, so if deletion does not finish, the
                    // next compute deletes again.
                    setCacheValid(context, true);
                }
                report(context, listener);
            }
        });
    }

    public void clearCache(final SizeListener listener) {
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                Context context = BaseApplication.getApplication();
                // Deletes whatever the flag says, and leaves the flag unchanged.
                deleteCaches(context);
                report(context, listener);
            }
        });
    }

    private static void report(Context context, SizeListener listener) {
        long bytes = 0;
        for (File dir : cacheDirs(context)) {
            bytes += sizeOf(dir);
        }
        if (listener != null) {
            // 1,572,864 bytes is 1.5 MiB and is reported as "1.5M"; Locale.US keeps the dot as the
            // decimal separator.
            listener.onSizeChanged(String.format(Locale.US, "%.1fM", bytes / (1024f * 1024f)));
        }
    }

    private static File[] cacheDirs(Context context) {
        // Internal first; the external folder is included only when the system reports one.
        return context.getExternalCacheDir() == null ? new File[]{context.getCacheDir()}
                : new File[]{context.getCacheDir(), context.getExternalCacheDir()};
    }

    private static void deleteCaches(Context context) {
        for (File dir : cacheDirs(context)) {
            // Only the children are deleted, so the cache roots stay in place.
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
    }

    private static long sizeOf(File file) {
        // A file counts its length; for a directory the children are summed, and a null listing
        // adds 0.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void delete(File file) {
        // Depth-first, because File.delete fails on a non-empty directory; failed deletions are
        // ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
