/*
 * Copies the link's url query parameter into a HomeExtra and starts home with it, so home can show
 * that page over itself; the link is always reported as handled.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.deeplink;

import android.app.Activity;
import android.net.Uri;

import com.jalnezo.makeupplus.beautyplus.beauty.plus.home.MMainActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.modular.extra.HomeExtra;

/** makeup://homeoperatedialog?url= opens home with the server's page laid over it. */
public class HomeOperateDialogProcessor extends DeepLinkHandler {
    @Override
    public boolean process(Uri uri, Activity activity) {
        HomeExtra extra = new HomeExtra();
        // A link without url leaves the field null.
        extra.mOuterPushOperateDialogUrl = uri.getQueryParameter("url");
        MMainActivity.start(activity, extra, false);
        return true;
    }
}
