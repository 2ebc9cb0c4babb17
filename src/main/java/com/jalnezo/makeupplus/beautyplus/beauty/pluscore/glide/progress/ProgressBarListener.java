/*
 * Drives a RoundProgressBar from image load events: the bar is shown on start and during progress,
 * filled from the byte counts, and hidden once the load completes or fails.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.progress;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.GlideException;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.ImageLoadListener;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.RoundProgressBar;

import java.lang.ref.WeakReference;

public class ProgressBarListener implements ImageLoadListener {
    /**
     * Held weakly so a pending load does not keep the bar and its view hierarchy alive; each
     * callback returns quietly once the bar has been collected.
     */
    private WeakReference<RoundProgressBar> barRef;

    public ProgressBarListener(RoundProgressBar progressBar) {
        barRef = new WeakReference<>(progressBar);
    }

    @Override
    public void onStart(String imageUrl, ImageView view) {
        RoundProgressBar progressBar = barRef.get();
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProgress(String imageUrl, ImageView view, long progress, long total) {
        RoundProgressBar progressBar = barRef.get();
        if (progressBar == null) return;
        // Byte counts arrive as longs and are narrowed to int for the bar; for example, 17384 of
        // 40000 bytes sets max 40000 and progress 17384.
        progressBar.setMax((int) total);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax((int) total);
        progressBar.setProgress((int) progress);
    }

    @Override
    public void onFailed(String imageUrl, ImageView view, GlideException exception) {
        RoundProgressBar progressBar = barRef.get();
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onComplete(String imageUrl, ImageView view) {
        RoundProgressBar progressBar = barRef.get();
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

}
