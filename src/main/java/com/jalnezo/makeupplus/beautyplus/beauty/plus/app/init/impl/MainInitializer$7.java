package com.jalnezo.makeupplus.beautyplus.beauty.plus.app.init.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.helper.ShareManager;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.statistics.SharePlatformStatistics;

/**
 * Share callbacks for the banner module. Every method that uses context casts it to Activity, so
 * any other Context throws ClassCastException.
 */
class MainInitializer$7 {
    final MainInitializer initializer;

    MainInitializer$7(MainInitializer initializer) {
        this.initializer = initializer;
    }

    public void onCreate(Context context, Intent savedInstanceState) {
    }

    public void onDestroy(Context context) {
        // Releases the banner share helper for this activity.
        ShareManager.getInstance((Activity) context, SharePlatformStatistics.Module.BANNER).release();
    }

    public void onActivityResultCallback(Context context, int requestCode, int resultCode, Intent data) {
        // Forwards the activity result to the banner share helper.
        ShareManager.getInstance((Activity) context, SharePlatformStatistics.Module.BANNER).onActivityResult(requestCode, resultCode, data);
    }

    public void onNewIntent(Context context, Intent intent) {
        ShareManager.getInstance((Activity) context, SharePlatformStatistics.Module.BANNER).handleSsoResult(intent);
    }
}
