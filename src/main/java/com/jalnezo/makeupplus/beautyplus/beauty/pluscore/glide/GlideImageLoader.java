/*
 * Wraps Glide for one ImageView. with() installs the progress-reporting components into Glide once
 * per process and returns a loader bound to the view, whose load methods all end in
 * Glide.with(view)...into(view). The listener overload registers a ProgressListener with
 * ProgressManager under the url before the request starts. It posts progress to the main thread
 * and forgets the url when the request succeeds or fails.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.progress.ProgressListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.progress.ProgressManager;

/**
 * Loads images into an ImageView through Glide: with(view).load(model, options), assets with
 * loadAsset, and network images with progress reported to an ImageLoadListener.
 */
public class GlideImageLoader {
    /**
     * A shared main-thread handler, so progress callbacks reach the listener on the UI thread,
     * where it may touch the view.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Guarded by the synchronized installer, so the components are registered at most once even
     * when loaders are created from several threads.
     */
    private static boolean progressClientInstalled;
    private final ImageView view;

    private GlideImageLoader(ImageView view) {
        this.view = view;
    }

    public static GlideImageLoader with(ImageView view) {
        // Uses the application context, so the process-wide setup does not hold the view's
        // activity.
        installProgressClient(view.getContext().getApplicationContext());
        return new GlideImageLoader(view);
    }

    /** Network images go through ProgressManager's client, so their reads report progress. */
    private static synchronized void installProgressClient(Context context) {
        if (!progressClientInstalled) {
            progressClientInstalled = true;
            Glide glide = Glide.get(context);
            new GlideConfigModule().registerComponents(context, glide, glide.getRegistry());
        }
    }

    /** Loads may run asynchronously only on the main thread; elsewhere callers load blocking. */
    public static boolean isAsyncLoad() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void clear(View view) {
        if (view != null) {
            // Cancels any pending load for the view and frees the resource it holds; a null view
            // is ignored.
            Glide.with(view).clear(view);
        }
    }

    public void load(Object model, RequestOptions options) {
        Glide.with(view).load(model).apply(options).into(view);
    }

    public void load(String url, RequestOptions options) {
        // The cast picks the Object overload; without it this method would call itself forever.
        load((Object) url, options);
    }

    /** A file under src/main/assets, e.g. "senior_materials/x.png". */
    public void loadAsset(String path, RequestOptions options) {
        // The path is prefixed with Android's asset URI, so Glide reads it from the app's assets.
        load((Object) ("file:///android_asset/" + path), options);
    }

    /** Reports start, download progress, failure and completion of the load to the listener. */
    public void load(final String url, RequestOptions options, @Nullable final ImageLoadListener listener) {
        if (listener == null) {
            load(url, options);
            return;
        }
        // onStart runs on the calling thread before the request is built, so it comes before any
        // progress or result callback.
        listener.onStart(url, view);
        final ProgressListener progress = new ProgressListener() {
            @Override
            public void onProgress(String u, final long bytes, final long total, GlideException e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(url, view, bytes, total);
                    }
                });
            }
        };
        // Registered before into(view) starts the request, so the listener is in place before any
        // bytes are read.
        ProgressManager.register(url, progress);
        Glide.with(view).load(url).apply(options).listener(new RequestListener<Drawable>() {
            /** The manager keeps listeners weakly; the running request holds this one. */
            private final ProgressListener keepAlive = progress;

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                ProgressManager.forget(url);
                listener.onFailed(url, view, e);
                // Returning false lets Glide go on to apply its usual error handling to the
                // target; true would stop it.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                ProgressManager.forget(url);
                listener.onComplete(url, view);
                // Returning false lets Glide set the drawable into the view itself.
                return false;
            }
        }).into(view);
    }
}
