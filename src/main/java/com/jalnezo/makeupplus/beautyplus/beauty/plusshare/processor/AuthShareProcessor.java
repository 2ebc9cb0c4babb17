/*
 * Shares like DialogShareProcessor but checks the login first. When the platform reports no login,
 * it calls login and records in SsoPrefs whether the platform counts as logged in afterwards. It
 * then hands over to the parent's share whatever that outcome was.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusshare.processor;

import android.app.Activity;

import com.obtelio.libmtsns.framwork.a_2;
import com.obtelio.libmtsns.framwork.core.Platform;
import com.jalnezo.makeupplus.beautyplus.beauty.plusshare.helper.SsoPrefs;

/**
 * Signs in to the platform first (remembered in SsoPrefs), then shares through it.
 */
public class AuthShareProcessor extends DialogShareProcessor {
    public AuthShareProcessor(Class<? extends Platform> type) {
        super(type);
    }

    @Override
    protected void onShare(Activity activity, ShareParams params) {
        Platform platform = a_2.a(activity, type);
        if (!platform.isLogin()) {
            platform.a(null);
            platform.login();
            SsoPrefs.setSsoSuccess(platform.isLogin());
        }
        super.onShare(activity, params);
    }
}
