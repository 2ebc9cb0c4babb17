/*
 * Forwards the link to the try-on flow of TryMakeupModuleBridge, passing along whether
 * needStartHome was true and posting ClassMatcher first in that case. It returns true from
 * shouldIntercept and always reports the link as handled.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink;

import android.app.Activity;
import android.net.Uri;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.TryMakeupModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.ClassMatcher;

import org.greenrobot.eventbus.EventBus;

public class VideoHandler extends DeepLinkHandler {

    @Override
    public boolean shouldIntercept() {
        return true;
    }

    @Override
    public boolean process(Uri uri, Activity activity) {
        boolean isLoaded = needStartHome(activity);
        if (isLoaded) {
            EventBus.getDefault().post(new ClassMatcher());
        }
        TryMakeupModuleBridge.processTryOn(isLoaded, uri, activity);
        return true;
    }
}
