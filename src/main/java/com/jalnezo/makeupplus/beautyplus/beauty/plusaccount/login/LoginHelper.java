/*
 * Wraps one AuthClient for sign-in: setAppId sets a static id that every client uses, login
 * initialises the client with the activity and callback and then launches its sign-in intent with
 * request code 9001, and handleResult passes the returned intent back. The result has to go to the
 * same helper instance, because the client was initialised with the callback.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.login;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.obtelio.auth.AuthClient;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.callback.ResultCallback;

public class LoginHelper {
    private AuthClient sdk = new AuthClient();

    public static void setAppId(String appId) {
        AuthClient.appId = appId;
    }

    public void handleResult(Intent data, ResultCallback callback) {
        sdk.handleResult(data, callback);
    }

    public void login(FragmentActivity activity, ResultCallback callback) {
        // With no usable activity nothing is started, and the callback is never called.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        sdk.init(activity, callback);

        Intent intent = sdk.getSignInIntent();
        // If the client gives no sign-in intent, login ends silently.
        if (intent != null) {
            activity.startActivityForResult(intent, 9001);
        }
    }
}
