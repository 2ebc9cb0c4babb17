// Stand-in for the maker's third-party sign-in callback of the account SDK.
package com.renvozo.library.account.open;

import android.app.Activity;
import android.content.Intent;

import com.obtelio.webview.core.CommonWebView;
import com.renvozo.library.account.bean.AccountSdkPlatform;

public abstract class AccountPlatformCallback {
    public abstract void logout(Activity activity);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onPlatformLoginResult(Activity activity, CommonWebView webView, AccountSdkPlatform platform, int requestCode, Intent data);

    public abstract void onPlatformLogin(Activity activity, CommonWebView webView, AccountSdkPlatform platform, int requestCode);
}
