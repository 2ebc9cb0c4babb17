/*
 * Queues runnables on the main looper through one Handler made at construction, so posting works
 * from any thread.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.library.camerakit.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Hands callbacks to the main thread, always queued, even when posted from the main thread.
 */
public class CallbackPoster {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
