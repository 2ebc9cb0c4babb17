/*
 * Handles the try-on link. When isChoose is set, the main activity is launched before the
 * try-makeup home. sourceUri is never read.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.process;

import android.app.Activity;
import android.net.Uri;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.tryhome.TryMakeupHomeActivity;

/**
 * makeup://tryon opens the try-makeup home; when the link opened the app, home goes first.
 */
public class TryOnProcessor {
    public void process(boolean isChoose, Uri sourceUri, Activity activity) {
        if (isChoose) {
            AppModuleBridge.launchMainActivity(activity);
        }
        TryMakeupHomeActivity.start(activity);
    }
}
