package com.jalnezo.makeupplus.beautyplus.beauty.plustry.util;

/**
 * Download callbacks. The manager calls onStart when a product enters DOWNLOADING and onSuccess
 * once its materials are in place.
 */
public interface DownloadCallback {

    void onStart();

    void onError(int stateCode, String stateDescription);

    void onSuccess();
}
