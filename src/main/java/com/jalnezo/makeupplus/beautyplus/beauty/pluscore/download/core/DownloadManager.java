/*
 * Callers go through getInstance().download(). Tasks are kept by save path in a map guarded by the
 * manager's lock, and each task removes itself through remove() once its end has been told to its
 * listeners.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.download.core;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Runs file downloads, three at a time. A second download to a path that is still being
 * downloaded joins the running task instead of starting another.
 */
public class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    /**
     * Shared by all tasks. A download fails after 15 s without a connection or 60 s without data
     * on a read.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).build();
    private final Map<String, DownloadTask> running = new HashMap<>();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public synchronized DownloadTask download(String url, String savePath, DownloadListener listener) {
        // Keyed by path, not URL: a second call for the same path joins the running task even with
        // another URL, and that URL is ignored.
        DownloadTask task = running.get(savePath);
        if (task == null) {
            task = new DownloadTask(client, url, savePath);
            running.put(savePath, task);
            task.addListener(listener);
            executor.execute(task);
        } else {
            task.addListener(listener);
        }
        return task;
    }

    synchronized void remove(DownloadTask task) {
        // Removes the entry only if it still holds this task, so a newer task for the same path
        // stays in place.
        if (running.get(task.getSavePath()) == task) {
            running.remove(task.getSavePath());
        }
    }
}
