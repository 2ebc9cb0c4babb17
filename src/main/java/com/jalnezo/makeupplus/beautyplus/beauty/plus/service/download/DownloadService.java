/*
 * Queues downloads through IntentService, which handles one intent at a time on a worker thread,
 * so several calls download one after another. The static helpers pack url, folder, file name,
 * version code and install flag into the intent. onHandleIntent fetches through FileFetcher,
 * records an apk with a positive version in the primary slot and installs it if asked.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.service.download;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.AppPaths;
import com.jalnezo.makeupplus.beautyplus.beauty.plus.install.ApkInstaller;

import java.io.File;

/**
 * Downloads files the user asked for (update apks, files from web pages) one after another. An
 * apk is handed to the installer when done; an update apk is also kept in the primary slot.
 */
public class DownloadService extends IntentService {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_DIR = "dir";
    private static final String EXTRA_FILE_NAME = "file_name";
    private static final String EXTRA_VERSION = "version";
    private static final String EXTRA_INSTALL = "install";
    /**
     * Volatile because it is written from callers' threads and from onDestroy and read from any
     * thread. It turns true on each request and false only when the service is destroyed after its
     * queue empties.
     */
    private static volatile boolean running;

    public DownloadService() {
        super("DownloadService");
    }

    public static void startDownload(Context context, String url, String dir) {
        // A folder download with no version: -1 keeps it out of the primary slot, and an apk
        // result is always installed.
        start(context, url, dir, null, -1, true);
    }

    /**
     * Saves under the given name in the default download folder; any positive version puts an apk
     * in the primary slot.
     */
    public static void startDownload(Context context, String url, int version, String fileName, boolean autoInstall) {
        start(context, url, null, fileName, version, autoInstall);
    }

    /** Downloads the update of the given version code into the primary slot, then installs it. */
    public static void startUpdateDownload(Context context, String url, int version, String dir) {
        start(context, url, dir, null, version, true);
    }

    public static boolean isRunning(Context context) {
        return running;
    }

    private static void start(Context context, String url, String dir, String fileName, int version, boolean install) {
        running = true;
        context.startService(new Intent(context, DownloadService.class)
                .putExtra(EXTRA_URL, url).putExtra(EXTRA_DIR, dir).putExtra(EXTRA_FILE_NAME, fileName)
                .putExtra(EXTRA_VERSION, version).putExtra(EXTRA_INSTALL, install));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra(EXTRA_URL);
        String dir = intent.getStringExtra(EXTRA_DIR);
        String name = intent.getStringExtra(EXTRA_FILE_NAME);
        if (TextUtils.isEmpty(dir)) {
            dir = AppPaths.DOWNLOAD_DIR;
        }
        // Without a name, FileFetcher.fileName derives one from the url; fetch returns null on any
        // failure, which skips everything below.
        File file = FileFetcher.fetch(FileFetcher.newCall(url), new File(dir, TextUtils.isEmpty(name) ? FileFetcher.fileName(url) : name));
        Debug.c("DownloadService", url + " -> " + file);
        int version = intent.getIntExtra(EXTRA_VERSION, -1);
        if (file != null && file.getName().endsWith(".apk")) {
            // Callers passing -1 skip the slot. For example, startUpdateDownload with 120 stores
            // the apk path, version 120 and pending false.
            if (version > 0) {
                DownloadPrefs.setPrimaryApkPath(file.getPath());
                DownloadPrefs.setPrimaryVersionCode(version);
                DownloadPrefs.setPrimaryPending(false);
            }
            if (intent.getBooleanExtra(EXTRA_INSTALL, false)) {
                ApkInstaller.install(file.getPath());
            }
        }
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }
}
