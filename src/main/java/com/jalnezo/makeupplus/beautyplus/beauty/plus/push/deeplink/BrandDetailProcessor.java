/*
 * Parses a brand id from the link, asks the try-on module for its page intent, and starts it,
 * adding home below when needed. A bad id or no intent means nothing is started.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.MMainActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.bridge.TryMakeupModuleBridge;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.event.ClassMatcher;

import org.greenrobot.eventbus.EventBus;

/** makeup://brandDetail?brandid= opens the try-on brand page. */
public class BrandDetailProcessor extends DeepLinkHandler {
    @Override
    public boolean process(Uri uri, Activity activity) {
        long brandId;
        try {
            // A missing brandid reaches parseLong as null, which throws NumberFormatException, as
            // does any non-numeric value. Either way the method returns false.
            brandId = Long.parseLong(uri.getQueryParameter("brandid"));
        } catch (NumberFormatException e) {
            return false;
        }
        Intent brand = TryMakeupModuleBridge.getBrandDetailIntent(activity, brandId);
        if (brand == null) {
            return false;
        }
        if (needStartHome(activity)) {
            EventBus.getDefault().post(new ClassMatcher());
            // One call starts home and then the brand page, so the brand page opens on top and
            // back returns to home.
            activity.startActivities(new Intent[]{MMainActivity.createIntent(activity, null), brand});
        } else {
            activity.startActivity(brand);
        }
        return true;
    }
}
