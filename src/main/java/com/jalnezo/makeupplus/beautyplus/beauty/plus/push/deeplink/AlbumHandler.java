/*
 * Handles a deep link by opening the album screen, building both the home intent and a single-top
 * album intent before deciding which to use. When needStartHome reports true, it posts a
 * ClassMatcher event and starts home and album in one call, so the album sits above home in the
 * back stack. Otherwise it starts only the album. The uri is not read, and the link is always
 * reported as handled.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.MMainActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.AlbumModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.ClassMatcher;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.AlbumExtra;

import org.greenrobot.eventbus.EventBus;

public class AlbumHandler extends DeepLinkHandler {

    private static final String logTag = "Debug_" + AlbumHandler.class.getSimpleName();

    @Override
    public boolean process(Uri uri, Activity activity) {
        Intent homeIntent = MMainActivity.createIntent(activity, null);
        Intent albumIntent = AlbumModuleBridge.createSingleTopIntent(activity, new AlbumExtra());
        if (needStartHome(activity)) {
            EventBus.getDefault().post(new ClassMatcher());
            activity.startActivities(new Intent[]{homeIntent, albumIntent});
        } else {
            activity.startActivity(albumIntent);
        }

        return true;
    }
}
