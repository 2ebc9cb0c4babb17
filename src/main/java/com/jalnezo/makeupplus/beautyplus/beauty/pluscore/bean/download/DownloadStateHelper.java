package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download;

/**
 * Reads and writes a Downloadable's state: FINISH is the stored "downloaded" flag, INIT and
 * DOWNLOADING live in its DownloadingState.
 */
public class DownloadStateHelper {
    public static DownloadState getState(Downloadable item) {
        return item.getPersistentDownloaded() ? DownloadState.FINISH : item.getDownloadingState().state;
    }

    public static void setState(Downloadable item, DownloadState state) {
        item.setPersistentDownloaded(state == DownloadState.FINISH);
        item.getDownloadingState().state = state;
    }

    public static int getProgress(Downloadable item) {
        return item.getDownloadingState().progress;
    }

    public static void setProgress(Downloadable item, int progress) {
        item.getDownloadingState().progress = progress;
    }

    public static DownloadState getDownloadState(Downloadable item) {
        return getState(item);
    }

    public static void setDownloadState(Downloadable item, DownloadState state) {
        setState(item, state);
    }

    public static void updateState(Downloadable item, DownloadState state) {
        setState(item, state);
    }

    public static int getDownloadProgress(Downloadable item) {
        return getProgress(item);
    }

    public static void setDownloadProgress(Downloadable item, int progress) {
        setProgress(item, progress);
    }
}
