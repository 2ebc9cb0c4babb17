/*
 * Holds weak references to the login activity and web view plus the request code, and ignores
 * every status report from the platform, since onStatus is empty. The platform argument passed to
 * the package-private constructor is not kept.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.login;

import android.app.Activity;

import com.obtelio.libmtsns.framwork.bean.ResultMsg;
import com.obtelio.libmtsns.framwork.core.Platform;
import com.obtelio.libmtsns.framwork.core.PlatformActionListener;
import com.obtelio.webview.core.CommonWebView;
import com.renvozo.library.account.bean.AccountSdkPlatform;

import java.lang.ref.WeakReference;

public class SnsAuthListener extends PlatformActionListener {
    private WeakReference<Activity> activityRef;
    private WeakReference<CommonWebView> viewRef;
    private int requestCode;

    SnsAuthListener(Activity activity, CommonWebView commonWebView, AccountSdkPlatform accountSdkPlatform, int requestCode) {
        activityRef = new WeakReference<>(activity);
        viewRef = new WeakReference<>(commonWebView);
        this.requestCode = requestCode;
    }

    @Override
    public void onStatus(Platform platform, int errorCode, ResultMsg result, Object... obj) {
    }
}
