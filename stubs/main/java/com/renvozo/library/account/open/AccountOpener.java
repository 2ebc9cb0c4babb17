// Stand-in for the maker's third-party sign-in: a platform token signs in the one local user.
package com.renvozo.library.account.open;

import android.app.Activity;
import android.text.TextUtils;

import com.obtelio.webview.core.CommonWebView;
import com.renvozo.library.account.bean.AccountSdkPlatform;

public class AccountOpener {
    public static void platformLogin(Activity activity, CommonWebView webView, PlatformToken token, AccountSdkPlatform platform, int requestCode) {
        platformLoginWithoutWebView(activity, token, platform);
    }

    public static void platformLoginWithoutWebView(Activity activity, PlatformToken token, AccountSdkPlatform platform) {
        if (token != null && !TextUtils.isEmpty(token.getAccessToken())) {
            d.login(activity);
        }
    }
}
