/*
 * Shares through a platform instance obtained for the stored Platform class. The platform gets the
 * text built by text() and the local image path, and its status codes reach the callback through
 * statusListener.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusshare.processor;

import android.app.Activity;

import com.obtelio.libmtsns.framwork.a_2;
import com.obtelio.libmtsns.framwork.core.Platform;

/**
 * Hands the share to the platform's app, which shows its own share screen; callers confirm first.
 */
public class DialogShareProcessor extends ShareProcessor {

    /** The QQ app, which shares both to friends and to its zone. */
    public static class QQPlatform extends Platform {
        public QQPlatform(Activity activity) {
            super(activity, "com.tencent.mobileqq");
        }
    }

    protected final Class<? extends Platform> type;

    public DialogShareProcessor(Class<? extends Platform> type) {
        this.type = type;
    }

    @Override
    protected void onShare(Activity activity, ShareParams params) {
        Platform platform = a_2.a(activity, type);
        platform.a(statusListener);
        // start() fires before share so the caller's loading state is on. When share returns
        // false, end(false) closes that state at once; otherwise statusListener ends it with the
        // platform's status code.
        start();
        if (!platform.share(text(params), params.getImagePath())) {
            end(false);
        }
    }
}
