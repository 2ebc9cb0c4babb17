/*
 * Links the account SDK's platform hooks to the social platform manager and LoginHelper. Activity
 * results go to PlatformManager, and a platform login result goes to the helper along with a
 * LoginCallback. On success, that callback turns the token into a PlatformToken and completes the
 * account login, through the web view when it is still alive and without it otherwise.
 * onPlatformLogin starts nothing, and FacebookLoginRunnable separately holds a logout-then-login
 * sequence for the Facebook platform.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.login;

import android.app.Activity;
import android.content.Intent;

import com.obtelio.libmtsns.Facebook.PlatformFacebook;
import com.obtelio.libmtsns.framwork.PlatformManager;
import com.obtelio.webview.core.CommonWebView;
import com.renvozo.library.account.bean.AccountSdkPlatform;
import com.renvozo.library.account.open.AccountOpener;
import com.renvozo.library.account.open.AccountPlatformCallback;
import com.renvozo.library.account.open.PlatformToken;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.R;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.callback.ResultCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.widget.toast.ToastUtils;

import java.lang.ref.WeakReference;

public class SnsAuthCallback extends AccountPlatformCallback {

    private LoginHelper helper = new LoginHelper();

    @Override
    public void logout(Activity activity) {
        // The activity is used only as this guard; the logout itself goes through PlatformManager.
        if (activity == null) {
            return;
        }
        PlatformManager.logout(true, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        PlatformManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPlatformLoginResult(Activity activity, CommonWebView commonWebView, AccountSdkPlatform accountSdkPlatform, int requestCode, Intent data) {
        if (helper != null) {
            // The result is handled by this class's own helper instance, which has to be the one
            // that started sign-in for the client to match.
            helper.handleResult(data, new LoginCallback(activity, commonWebView, accountSdkPlatform, requestCode));
        }
    }

    @Override
    public void onPlatformLogin(Activity activity, final CommonWebView commonWebView, final AccountSdkPlatform platform, final int requestCode) {
        // No platform login is started from here.
    }

    /**
     * Holds the activity and web view weakly, so a pending sign-in does not keep either alive
     * after it closes.
     */
    private static class LoginCallback implements ResultCallback {

        private WeakReference<Activity> activityRef;
        private WeakReference<CommonWebView> viewRef;
        private AccountSdkPlatform platform;
        private int requestCode;

        LoginCallback(Activity activity, CommonWebView commonWebView, AccountSdkPlatform accountSdkPlatform, int requestCode) {
            activityRef = new WeakReference<>(activity);
            viewRef = new WeakReference<>(commonWebView);
            this.platform = accountSdkPlatform;
            this.requestCode = requestCode;
        }

        @Override
        public void onError() {
            ToastUtils.show(R.string.login_error);
        }

        @Override
        public void onFailure(String s) {
            ToastUtils.show(R.string.connect_fail);
        }

        /**
         * If the web view is gone but the activity is alive, login continues without it; if the
         * activity is gone the token is dropped and nothing is shown.
         */
        @Override
        public void onSuccess(String token) {
            Activity activity = activityRef.get();
            CommonWebView view = viewRef.get();

            if (activity != null && view != null) {
                PlatformToken platformToken = new PlatformToken();
                platformToken.setAccessToken(token);
                AccountOpener.platformLogin(activity, view, platformToken, platform, requestCode);
            } else if (activity != null) {
                PlatformToken platformToken = new PlatformToken();
                platformToken.setAccessToken(token);
                AccountOpener.platformLoginWithoutWebView(activity, platformToken, platform);
            }
        }
    }

    static class FacebookLoginRunnable implements Runnable {
        final SnsAuthCallback callback;
        final Activity activity;
        final SnsAuthListener listener;

        FacebookLoginRunnable(SnsAuthCallback callback, Activity activity, SnsAuthListener listener) {
            this.callback = callback;
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        public void run() {
            PlatformFacebook facebook = (PlatformFacebook) PlatformManager.getPlatform(activity, PlatformFacebook.class);
            if (facebook != null) {
                facebook.setPlatformActionListener(listener);
                // An existing session is logged out first, so login() always begins a new sign-in
                // with the listener set just above.
                if (facebook.isLogin()) {
                    facebook.logout();
                }
                facebook.login();
            }
        }
    }
}
