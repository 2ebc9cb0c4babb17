/*
 * Handles a link host that has no handler of its own: home is started only when needStartHome says
 * so, and true is returned either way.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink;

import android.app.Activity;
import android.net.Uri;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.MMainActivity;

/** A host this version does not know opens home when the app was not open, else nothing. */
public class UnknownProtocolProcessor extends DeepLinkHandler {
    @Override
    public boolean process(Uri uri, Activity activity) {
        if (needStartHome(activity)) {
            MMainActivity.start(activity, null, false);
        }
        return true;
    }
}
