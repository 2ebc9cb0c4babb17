/*
 * DownloadManager creates a task and runs it on its pool. run() streams the response body to
 * savePath and posts start, progress and end events to the main thread, where they reach every
 * listener in the order posted. cancel() may be called from any thread and works through a
 * volatile flag plus the in-flight call. The end event runs under the manager's lock and removes
 * the task there.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.download.core;

import android.os.Handler;
import android.os.Looper;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.NetRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One file download from url to savePath. Every listener added before the end hears the same
 * outcome; the result (or tag) lets them mark work already done on the finished file.
 */
public class DownloadTask implements Runnable {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final OkHttpClient client;
    private final String url;
    private final String savePath;
    /**
     * Copy-on-write, so download() can add a listener from another thread while the main thread
     * iterates. A listener added after onStart was delivered misses it.
     */
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean cancelled;
    private volatile Call call;
    /**
     * Not used by the task itself; listeners set and read it.
     */
    private Object result;

    DownloadTask(OkHttpClient client, String url, String savePath) {
        this.client = client;
        this.url = url;
        this.savePath = savePath;
    }

    void addListener(DownloadListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public String getSavePath() {
        return savePath;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    /**
     * Stops the download and deletes the partial file; the listeners get onCancel.
     */
    public void cancel() {
        cancelled = true;
        // Read once into a local because run() assigns the field. Cancelling a started call makes
        // its execute or read throw, which run() reports as a cancel.
        Call c = call;
        if (c != null) {
            c.cancel();
        }
    }

    @Override
    public void run() {
        // Queued before any network work, so onStart always reaches listeners ahead of progress
        // and end events.
        post(0);
        File file = new File(savePath);
        try {
            // A task cancelled before it ran takes the failure path, which ends in onCancel
            // because the flag is set.
            if (cancelled) {
                throw new IOException("cancelled");
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // Stored before execute() so cancel() can reach the call.
            call = client.newCall(new Request.Builder().url(NetRequest.resolve(url)).build());
            // try-with-resources closes the response on every path, success or failure.
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                // contentLength is -1 when the server gives no size; percent then stays 0 until
                // the final 100.
                long total = body.contentLength();
                long done = 0;
                int lastPercent = -1;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // Whole percent of bytes so far, posted only when it changes. For
                        // 1,000,000 bytes the first 8192 still give 0, and 1 is posted once 10,000
                        // are in. The long product avoids overflow on large files.
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            postProgress(percent);
                        }
                    }
                }
            }
            // Sent even when the size was unknown, so listeners always see 100 before onFinish.
            postProgress(100);
            post(1);
        } catch (IOException | RuntimeException e) {
            // Any failure, including a cancel that made the read throw, deletes the partial file,
            // so a later download starts from nothing.
            file.delete();
            post(cancelled ? 3 : 2);
        }
    }

    private void postProgress(final double percent) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (DownloadListener l : listeners) {
                    l.onProgress(DownloadTask.this, percent);
                }
            }
        });
    }

    /**
     * 0 start, 1 finish, 2 exception, 3 cancel.
     */
    private void post(final int what) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // The end is told under the manager's lock and the task leaves it only then, so a
                // download of the same path joins before or starts afresh after the listeners
                // have used the file.
                synchronized (DownloadManager.getInstance()) {
                    for (DownloadListener l : listeners) {
                        switch (what) {
                            case 0: l.onStart(DownloadTask.this); break;
                            case 1: l.onFinish(DownloadTask.this); break;
                            case 2: l.onException(DownloadTask.this); break;
                            default: l.onCancel(DownloadTask.this);
                        }
                    }
                    // Only the end events (1, 2 and 3) release the path; after the start event the
                    // task stays joinable.
                    if (what != 0) {
                        DownloadManager.getInstance().remove(DownloadTask.this);
                    }
                }
            }
        });
    }
}
