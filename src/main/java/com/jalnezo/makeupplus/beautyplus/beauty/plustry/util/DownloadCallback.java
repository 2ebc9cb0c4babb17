package com.jalnezo.makeupplus.beautyplus.beauty.plustry.util;

/**
 * Download callbacks. The manager calls onSuccess when a product enters DOWNLOADING.
 */
public interface DownloadCallback {

    void onStart();

    void onError(int stateCode, String stateDescription);

    void onSuccess();
}
