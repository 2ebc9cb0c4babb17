/*
 * Handles the try-colour link. When isChoose is set, the main activity is launched before the
 * camera. sourceUri is never read, and the camera always starts with a new, default CameraExtra.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plustry.process;

import android.app.Activity;
import android.net.Uri;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AppModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;
import com.jalnezo.makeupplus.beautyplus.beauty.plustry.trycolor.TryMakeupColorCameraActivity;

/**
 * makeup://trycolor opens the try-colour camera; when the link opened the app, home goes first.
 */
public class TryColorProcessor {
    public void process(boolean isChoose, Uri sourceUri, Activity activity) {
        if (isChoose) {
            AppModuleBridge.launchMainActivity(activity);
        }
        TryMakeupColorCameraActivity.start(activity, new CameraExtra());
    }
}
