/*
 * Wraps one TryMakeupDownloadState fixed at construction; there is no setter, so a new holder is
 * needed for a new state.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.holder;

import com.jalnezo.makeupplus.beautyplus.beauty.plustry.util.TryMakeupDownloadState;

public class DownloadStateHolder {

    private TryMakeupDownloadState downloadState;

    public DownloadStateHolder(TryMakeupDownloadState downloadState) {
        this.downloadState = downloadState;
    }

    public TryMakeupDownloadState getDownloadState() {
        return downloadState;
    }
}
