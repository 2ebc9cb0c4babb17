/*
 * Callbacks for one listened image load, each given the url and the target view.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide;

import android.widget.ImageView;

import com.bumptech.glide.load.engine.GlideException;

/** Stages of one image load; total is -1 when the response gives no length. */
public interface ImageLoadListener {
    void onStart(String imageUrl, ImageView view);

    /**
     * progress is the number of bytes read so far, and total is the expected length.
     */
    void onProgress(String imageUrl, ImageView view, long progress, long total);

    void onFailed(String imageUrl, ImageView view, GlideException exception);

    void onComplete(String imageUrl, ImageView view);
}
