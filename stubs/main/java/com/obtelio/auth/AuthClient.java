// Stand-in for the maker's platform sign-in client: no sign-in page; a result hands back the local account's token.
package com.obtelio.auth;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.callback.ResultCallback;
import com.renvozo.library.account.open.d;

public class AuthClient {
    public static String appId;

    /** No sign-in service to set up. */
    public void init(FragmentActivity activity, ResultCallback callback) {
    }

    public Intent getSignInIntent() {
        return null;
    }

    public void handleResult(Intent data, ResultCallback callback) {
        String token = d.y();
        if (TextUtils.isEmpty(token)) {
            callback.onFailure("not signed in");
        } else {
            callback.onSuccess(token);
        }
    }
}
