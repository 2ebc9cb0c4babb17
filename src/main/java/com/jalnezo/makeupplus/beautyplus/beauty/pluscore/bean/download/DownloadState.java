/*
 * Stages of a download, from not started through running to done.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.download;

public enum DownloadState {
    INIT, DOWNLOADING, FINISH
}
