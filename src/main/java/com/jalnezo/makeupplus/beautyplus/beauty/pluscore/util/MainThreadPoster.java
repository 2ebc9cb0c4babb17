/*
 * Queues runnables on the main looper. Each instance owns its own Handler, and post never runs the
 * work inline.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public class MainThreadPoster {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void post(Runnable runnable) {
        handler.post(runnable);
    }
}
