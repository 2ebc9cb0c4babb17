/*
 * Fills a camera extra with fixed defaults, lets a subclass adjust it through prepare, and starts
 * the selfie camera, with home started first when the link opened a fresh task.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink;

import android.app.Activity;
import android.net.Uri;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.MMainActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.SelfieBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.ClassMatcher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.CameraExtra;

import org.greenrobot.eventbus.EventBus;

/** makeup://camera opens the selfie camera, with home below it when the app was not open. */
public class CameraProcessor extends DeepLinkHandler {

    /** Lets subclasses point the camera at a tab or part. */
    protected void prepare(CameraExtra extra, Uri uri) {
    }

    @Override
    public boolean process(Uri uri, Activity activity) {
        if (needStartHome(activity)) {
            EventBus.getDefault().post(new ClassMatcher());
            activity.startActivity(MMainActivity.createIntent(activity, null));
        }
        // A new extra is built for each link, so no values carry over between links.
        CameraExtra extra = new CameraExtra();
        extra.mWhat = 7;
        // Carries the base class's entry source unless a subclass changes the field.
        extra.mStatisticFrom = statisticFrom;
        // prepare runs after the defaults so that a subclass can override any of them.
        prepare(extra, uri);
        // Always started, whatever prepare did, and the handler always reports true.
        SelfieBridge.startSelfieCamera(activity, extra);
        return true;
    }
}
