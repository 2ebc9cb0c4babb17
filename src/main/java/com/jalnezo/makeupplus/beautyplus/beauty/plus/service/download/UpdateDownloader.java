/*
 * Keeps at most one background update download. download starts a thread only when no call is
 * held; the thread saves update_<version>.apk in the download folder and fills the secondary slot
 * unless the call was cancelled.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.service.download;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.AppPaths;

import java.io.File;

import okhttp3.Call;

/**
 * Fetches a newer update in the background (Wi-Fi auto download) into the secondary slot, for home
 * to offer once it is there.
 */
public class UpdateDownloader {
    private static final UpdateDownloader INSTANCE = new UpdateDownloader();
    /**
     * Non-null while a download is held; volatile so isDownloading, which is not synchronized,
     * sees the worker thread's reset.
     */
    private volatile Call call;

    public static UpdateDownloader getInstance() {
        return INSTANCE;
    }

    public boolean isDownloading() {
        return call != null;
    }

    public synchronized void download(final int version, String url) {
        if (call != null) {
            return;
        }
        final Call current = FileFetcher.newCall(url);
        call = current;
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = FileFetcher.fetch(current, new File(AppPaths.DOWNLOAD_DIR, "update_" + version + ".apk"));
                if (file != null && !current.isCanceled()) {
                    DownloadPrefs.setSecondaryApkPath(file.getPath());
                    DownloadPrefs.setSecondaryVersionCode(version);
                    // A new file resets the tip flag so home offers it again.
                    DownloadPrefs.setInstallTipShown(false);
                }
                call = null;
            }
        }, "UpdateDownloader").start();
    }

    public synchronized void cancel() {
        if (call != null) {
            call.cancel();
            call = null;
        }
    }
}
