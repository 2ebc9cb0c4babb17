/*
 * Forwards the three UI-thread AsyncTask hooks to host-taking variants, but only while the weakly
 * held host is still reachable, so a running task does not keep the host alive. doInBackground is
 * left to subclasses, and getHost may return null there or anywhere else.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import java.lang.ref.WeakReference;

/**
 * AsyncTask that holds its host (activity, fragment, presenter or view callback) weakly; the UI
 * hooks get the host and are skipped once it is gone.
 */
public abstract class BaseAsyncTask<Host, Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    private final WeakReference<Host> hostRef;

    public BaseAsyncTask(Host host) {
        hostRef = new WeakReference<>(host);
    }

    public Host getHost() {
        return hostRef.get();
    }

    @Override
    protected void onPreExecute() {
        Host host = hostRef.get();
        if (host != null) {
            onPreExecute(host);
        }
    }

    @Override
    protected void onPostExecute(Result result) {
        Host host = hostRef.get();
        if (host != null) {
            onPostExecute(host, result);
        }
    }

    @Override
    protected void onCancelled() {
        Host host = hostRef.get();
        if (host != null) {
            onTaskCancelled(host);
        }
    }

    /**
     * Called only with a live host, never with null.
     */
    protected void onPreExecute(Host host) {
    }

    /**
     * When the host is gone, the result is dropped without notice.
     */
    protected void onPostExecute(@NonNull Host host, Result result) {
    }

    protected void onTaskCancelled(@NonNull Host host) {
    }
}
