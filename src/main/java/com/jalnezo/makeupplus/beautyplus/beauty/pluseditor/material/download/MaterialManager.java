/*
 * Keeps one process-wide registry of MaterialDownloadTask instances, created lazily through a
 * holder class, so that every registered task can be cancelled in one call.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluseditor.material.download;

import java.util.concurrent.CopyOnWriteArrayList;

public class MaterialManager {
    /**
     * The copy-on-write list lets tasks register or unregister while notifyListeners is looping;
     * the loop walks a snapshot and never throws ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<MaterialDownloadTask> listeners = new CopyOnWriteArrayList<>();

    public static MaterialManager getInstance() {
        return InstanceHolder.instance;
    }

    private MaterialManager() {

    }

    public void addListener(MaterialDownloadTask listener) {
        listeners.add(listener);
    }

    /**
     * Cancels every task registered when the loop begins and removes none of them, so each one
     * stays registered until removeListener is called.
     */
    public void notifyListeners() {
        for (MaterialDownloadTask listener : listeners) {
            listener.cancel();
        }
    }

    public void removeListener(MaterialDownloadTask listener) {
        listeners.remove(listener);
    }

    private static final class InstanceHolder {
        private static final MaterialManager instance = new MaterialManager();
    }
}
