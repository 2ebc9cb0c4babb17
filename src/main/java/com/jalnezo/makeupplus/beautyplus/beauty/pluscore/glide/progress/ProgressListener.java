package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.glide.progress;

import com.bumptech.glide.load.engine.GlideException;

/**
 * url matches the key given to ProgressManager.register. total is -1 when the response gives no
 * length.
 */
public interface ProgressListener {

    /**
     * 进度监听器
     *
     * @param url            the url to tag used in Glide.with(context).load(url)
     * @param glideException null is normal,not null is error
     */
    void onProgress(String url, long progress, long total, GlideException glideException);
}
