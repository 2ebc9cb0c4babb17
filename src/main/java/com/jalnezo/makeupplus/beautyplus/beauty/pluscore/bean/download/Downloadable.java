/*
 * DownloadStateHelper works only through this contract. Implementers keep the stored flag and must
 * never return a null DownloadingState.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download;

import android.support.annotation.NonNull;

/**
 * A bean that can be downloaded: a stored "downloaded" flag plus the in-memory state of a running
 * download.
 */
public interface Downloadable {
    @NonNull
    DownloadingState getDownloadingState();

    boolean getPersistentDownloaded();

    void setPersistentDownloaded(boolean downloaded);
}
