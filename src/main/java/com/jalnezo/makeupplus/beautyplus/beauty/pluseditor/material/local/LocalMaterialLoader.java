/*
 * The constructor registers on EventBus, reports onLoadStart and, when nothing is preparing, runs
 * LocalMakeupCache.loadSync on a pool thread; the LocalMaterialEvent that follows ends the wait
 * through finish.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.local;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ThreadPools;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Makes sure the local makeup is ready for a camera screen: when it isn't, prepares it on a pool
 * thread and tells the listener when loading starts and ends (on the main thread).
 */
public class LocalMaterialLoader {

    public interface Listener {
        void onLoadStart();

        void onLoadEnd(boolean success);
    }

    private Listener listener;
    private boolean loading;

    public LocalMaterialLoader(Listener listener) {
        this.listener = listener;
        // Already prepared: the listener gets neither start nor end, and loading stays false.
        if (LocalMakeupCache.getState() == 2) {
            return;
        }
        loading = true;
        // Registering before the job starts means the event that job posts can't be missed.
        EventBus.getDefault().register(this);
        listener.onLoadStart();
        // The state may have become 2 since the first check.
        if (LocalMakeupCache.getState() == 2) {
            finish(true);
        } else if (LocalMakeupCache.getState() == 0) {
            ThreadPools.execute(new Runnable() {
                @Override
                public void run() {
                    LocalMakeupCache.loadSync();
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LocalMaterialEvent event) {
        finish(event.isSuccess());
    }

    private void finish(boolean success) {
        // Makes onLoadEnd happen at most once, and never after release.
        if (!loading) {
            return;
        }
        loading = false;
        EventBus.getDefault().unregister(this);
        if (listener != null) {
            listener.onLoadEnd(success);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public void release() {
        listener = null;
        if (loading) {
            loading = false;
            EventBus.getDefault().unregister(this);
        }
    }
}
