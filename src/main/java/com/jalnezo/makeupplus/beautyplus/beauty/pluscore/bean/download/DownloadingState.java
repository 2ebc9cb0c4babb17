/*
 * Mutable holder that DownloadStateHelper reads and writes directly through package-private
 * fields.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download;

/**
 * The in-memory part of a download: its state and its progress in percent.
 */
public class DownloadingState {
    /**
     * A fresh holder starts at INIT with progress 0.
     */
    DownloadState state = DownloadState.INIT;
    int progress;

    public boolean isDownloading() {
        return state == DownloadState.DOWNLOADING;
    }
}
