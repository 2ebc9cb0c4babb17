/*
 * Routes download progress from a shared OkHttp client to listeners keyed by request url. A
 * network interceptor wraps each response body in a ProgressResponseBody that reports to
 * dispatchListener, which looks up the url in the static map and forwards to the registered
 * listener. Callers register a listener under the url string OkHttp sends and forget it when done;
 * entries hold listeners weakly, and lookups drop entries whose listener has been collected.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.progress;

import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.GlideException;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ProgressManager {

    private static OkHttpClient client;

    private static Map<String, WeakReference<ProgressListener>> listeners = Collections.synchronizedMap(new HashMap<String, WeakReference<ProgressListener>>(32));

    public static OkHttpClient getClient() {
        // Created lazily on first call; GlideConfigModule obtains it during Glide setup, and later
        // calls return the same client.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new Interceptor() {
                          // Wraps the response body so that reads report progress for the request url
                          @Override
                          public Response intercept(@NonNull Chain chain) throws IOException {
                              Request request = chain.request();
                              Response response = chain.proceed(request);
                              return response.newBuilder()
                                      .body(new ProgressResponseBody(request.url().toString(), response.body(), dispatchListener))
                                      .build();
                          }
                      }
                    ).build();
        }
        return client;
    }

    public static void forget(String url) {
        if (url == null) return;
        WeakReference reference = find(url);
        if (reference != null) listeners.remove(url);
    }

    public static void register(String url, ProgressListener listener) {
        if (listener == null) return;
        if (url == null) return;
        // Registering again for a url whose listener is still alive keeps the first listener; a
        // collected entry has already been cleared by find(), so the new one is stored.
        WeakReference reference = find(url);
        if (reference == null) listeners.put(url, new WeakReference<ProgressListener>(listener));
    }

    private static WeakReference<ProgressListener> find(String url) {
        if (url == null) return null;
        WeakReference<ProgressListener> reference = null;
        // Returns null for an unknown url or a collected listener, removing the collected entry as
        // a side effect.
        if (listeners != null && listeners.size() != 0 && listeners.containsKey(url)) {
            WeakReference referenceTmp = listeners.get(url);
            if (referenceTmp.get() == null) {
                listeners.remove(url); // clear cache
            } else {
                reference = listeners.get(url);
            }
        }
        return reference;
    }

    private static final ProgressListener dispatchListener = new ProgressListener() {
        @Override
        public void onProgress(String url, long progress, long total, GlideException glideException) {
            if (listeners == null || listeners.size() == 0) return;
            if (listeners.containsKey(url)) {
                ProgressListener listener = listeners.get(url).get();
                if (listener != null) {
                    listener.onProgress(url, progress, total, glideException);
                }
            }
        }
    };
}
