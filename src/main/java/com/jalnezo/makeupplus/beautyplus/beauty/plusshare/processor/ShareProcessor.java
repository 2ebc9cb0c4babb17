/*
 * Base of every share processor. share checks its arguments and posts onShare to the activity's UI
 * thread. Subclasses report progress through start and end, which forward to the callback when one
 * is set. statusListener turns a platform status code into the result passed to end. module
 * defaults to UNDEFINE and setModule never stores null. text builds the string handed to
 * platforms.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusshare.processor;

import android.app.Activity;
import android.text.TextUtils;

import com.obtelio.libmtsns.framwork.bean.ResultMsg;
import com.obtelio.libmtsns.framwork.core.Platform;
import com.obtelio.libmtsns.framwork.i.e;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.statistics.SharePlatformStatistics;

/**
 * Shares one ShareParams to one platform. share may be called off the UI thread; the work runs on
 * the activity's UI thread. The callback hears when the platform screen opens and what it answered.
 */
public abstract class ShareProcessor {

    public interface ShareProcessorCallback {
        void onLoadingStart();

        void onLoadingEnd(boolean result);
    }

    protected ShareProcessorCallback callback;
    protected SharePlatformStatistics.Module module = SharePlatformStatistics.Module.UNDEFINE;

    /** Ends the loading state with the platform's answer (0 = shared). */
    protected final e statusListener = new e() {
        @Override
        public void onStatus(Platform platform, int code, ResultMsg result, Object... data) {
            // Any nonzero code counts as a failure.
            end(code == 0);
        }
    };

    public void setCallback(ShareProcessorCallback callback) {
        this.callback = callback;
    }

    public void setModule(SharePlatformStatistics.Module module) {
        this.module = module == null ? SharePlatformStatistics.Module.UNDEFINE : module;
    }

    public void share(final Activity activity, final ShareParams params) {
        // A null activity or null params drops the call silently, and no callback fires.
        if (activity == null || params == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onShare(activity, params);
            }
        });
    }

    protected abstract void onShare(Activity activity, ShareParams params);

    protected void start() {
        if (callback != null) {
            callback.onLoadingStart();
        }
    }

    protected void end(boolean result) {
        if (callback != null) {
            callback.onLoadingEnd(result);
        }
    }

    /** The text to hand over: title, content and the link when the content does not hold it. */
    protected static String text(ShareParams params) {
        StringBuilder sb = new StringBuilder();
        // Null content is treated as empty, so the contains() check below cannot throw.
        String content = params.getContent() == null ? "" : params.getContent();
        if (!TextUtils.isEmpty(params.getTitle())) {
            sb.append(params.getTitle()).append('\n');
        }
        sb.append(content);
        // Examples with title T and link L. Content C without L gives T, C and L on three lines.
        // Content that holds L gives T and C only. Empty content gives T, an empty line, then L,
        // because the title's newline and the separator both stay. The separator is left out only
        // when neither title nor content added anything.
        if (!TextUtils.isEmpty(params.getLinkUrl()) && !content.contains(params.getLinkUrl())) {
            sb.append(sb.length() > 0 ? "\n" : "").append(params.getLinkUrl());
        }
        return sb.toString();
    }
}
