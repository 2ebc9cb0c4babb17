/*
 * Static helpers that keep a Downloadable's stored flag and its in-memory DownloadingState in
 * step.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download;

/**
 * Reads and writes a Downloadable's state: FINISH is the stored "downloaded" flag, INIT and
 * DOWNLOADING live in its DownloadingState.
 */
public class DownloadStateHelper {
    public static DownloadState getDownloadState(Downloadable item) {
        // The stored flag wins. Once it is set, FINISH is returned whatever the in-memory state
        // holds, so an item finished in an earlier run still reads as done.
        return item.getPersistentDownloaded() ? DownloadState.FINISH : item.getDownloadingState().state;
    }

    public static void setDownloadState(Downloadable item, DownloadState state) {
        // Any state other than FINISH clears the stored flag. For example, setting INIT after
        // FINISH marks the item as not downloaded again.
        item.setPersistentDownloaded(state == DownloadState.FINISH);
        item.getDownloadingState().state = state;
    }

    public static int getDownloadProgress(Downloadable item) {
        return item.getDownloadingState().progress;
    }

    public static void setDownloadProgress(Downloadable item, int progress) {
        item.getDownloadingState().progress = progress;
    }
}
