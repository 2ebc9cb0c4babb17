// Stand-in for the maker's wallet: nothing billable. It only keeps the access token it is given; the wallet page is never opened.
package com.obtelio.mtwallet;

import android.app.Activity;
import android.content.Context;

import com.obtelio.mtwallet.manager.AccessTokenKeeper;

public class MTWalletSDK {
    public static void setupApiEnvironment(int environment) {
    }

    public static void init(Context context, String accessToken) {
        AccessTokenKeeper.setAccess_token(accessToken);
    }

    public static void setChannel(String channel) {
    }

    public static void setAccessToken(String accessToken) {
        AccessTokenKeeper.setAccess_token(accessToken);
    }

    public static void openWalletActivity(Activity activity) {
    }

    public static void refreshWalletPage() {
    }
}
