package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.login;

import android.app.Activity;

import com.obtelio.libmtsns.Facebook.PlatformFacebook;
import com.obtelio.libmtsns.framwork.PlatformManager;

class SnsAuthCallback$1 implements Runnable {
    final SnsAuthCallback callback;
    final Activity activity;
    final SnsAuthListener listener;

    SnsAuthCallback$1(SnsAuthCallback callback, Activity activity, SnsAuthListener listener) {
        this.callback = callback;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        PlatformFacebook facebook = (PlatformFacebook) PlatformManager.getPlatform(activity, PlatformFacebook.class);
        if (facebook != null) {
            facebook.setPlatformActionListener(listener);
            if (facebook.isLogin()) {
                facebook.logout();
            }
            facebook.login();
        }
    }
}
