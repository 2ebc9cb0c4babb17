/*
 * Keeps a process-wide list of running MaterialDownloader objects so that a download can be
 * cancelled by its URL from elsewhere.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.download;

import java.util.concurrent.CopyOnWriteArrayList;

public class DownloaderRegistry {

    /**
     * Copy-on-write, so cancelByUrl walks a snapshot while downloaders register and unregister
     * from callbacks or other threads.
     */
    private CopyOnWriteArrayList<MaterialDownloader> downloaders;

    private DownloaderRegistry() {
        downloaders = new CopyOnWriteArrayList<>();
    }

    public static DownloaderRegistry getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        /**
         * Built once, when getInstance first loads the holder class.
         */
        private static final DownloaderRegistry INSTANCE = new DownloaderRegistry();
    }

    public void register(MaterialDownloader downloader) {
        downloaders.add(downloader);
    }

    public void cancelByUrl(String url) {
        for (MaterialDownloader downloader : downloaders) {
            if (downloader.getDownUrl().equals(url)) {
                downloader.cancel();
                break;
            }
        }
    }

    public void unregister(MaterialDownloader downloader) {
        downloaders.remove(downloader);
    }

}
