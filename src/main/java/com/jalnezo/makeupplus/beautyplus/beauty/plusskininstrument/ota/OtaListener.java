/*
 * Receives the stages of a firmware update: start, pause, MTU set, progress with speed text,
 * errors, reboot, completion and no connection.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.ota;

public interface OtaListener
{

    void onTransferDone();

    void onError(String errorMessage);

    void onProgress(int progress, String speedText);

    // 下载后重启
    void onRebooting();

    void onStart();

    void onPause();

    void onMtuSet();

    void onNotConnected();
}
