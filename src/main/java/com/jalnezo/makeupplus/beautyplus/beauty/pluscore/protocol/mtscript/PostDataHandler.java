/*
 * Base for postData receivers. The package-private setter is called only by MakeupPostDataScript,
 * so getActivity is null before the first post and then holds the latest poster's activity.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.protocol.mtscript;

import android.app.Activity;

/**
 * Receives the data a page posts (see MakeupPostDataScript); getActivity is the page's activity.
 */
public abstract class PostDataHandler {
    private Activity activity;

    public Activity getActivity() {
        return activity;
    }

    void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * @return whether the data was taken
     */
    public abstract boolean process(String type, String data);
}
