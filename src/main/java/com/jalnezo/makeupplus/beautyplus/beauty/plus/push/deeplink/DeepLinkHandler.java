package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink;

import android.app.Activity;
import android.net.Uri;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util.ActivityFinisher;

/**
 * Opens the screen of one makeup:// host (see PushProtocol). The launching activity is finished
 * by PushProtocol unless hasFutureResult() says the handler finishes it itself.
 */
public abstract class DeepLinkHandler {
    /** Entry source passed on to the camera's statistics. */
    protected String statisticFrom = "SCHEME_TO_SELFIE";

    public abstract boolean process(Uri uri, Activity activity);

    /**
     * Default hooks: no interception, nothing before or after processing.
     */
    public boolean shouldIntercept() {
        return false;
    }

    public void beforeProcess(Uri uri) {
    }

    public void afterProcess(Uri uri) {
    }

    /**
     * False by default, so PushProtocol finishes the launching activity.
     */
    public boolean hasFutureResult() {
        return false;
    }

    /**
     * True when the link opened the app in a task of its own, so no home page lies below the
     * target: callers close other screens (ClassMatcher) and start home first.
     */
    protected boolean needStartHome(Activity activity) {
        // isTaskRoot is true when no other activity of this task lies below the launching one.
        return activity.isTaskRoot();
    }

    /**
     * Finishes the activity first, then hands it to ActivityFinisher.afterFinish.
     */
    protected void finishLaunch(Activity activity) {
        activity.finish();
        ActivityFinisher.afterFinish(activity);
    }
}
