/*
 * Installs the dex files on the IntentService worker thread instead of the main thread.
 * saveDexSha1 runs only after install returns, and the cast requires the service's process to use
 * CameraApplication as its application.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.service;

import android.app.IntentService;
import android.content.Intent;
import android.support.multidex.MultiDex;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.app.CameraApplication;

/**
 * Installs the secondary dex files in the mini process and records their digest, which ends
 * CameraApplication.waitForDexExtraction.
 */
public class MultiDexIntentService extends IntentService {
    public MultiDexIntentService() {
        super("MultiDexIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        MultiDex.install(getApplication());
        ((CameraApplication) getApplication()).saveDexSha1(this);
    }
}
