/*
 * Bridges EventBus posts to overridable hooks. Each @Subscribe onEvent method is delivered on the
 * main thread, unpacks its event and calls the matching empty hook. LoginResult and
 * UserInfoChanged are plain carriers whose package-private fields only these handlers read. A
 * subclass hears nothing until it is registered on EventBus, and only the posts made after that.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.event;

import com.renvozo.library.account.d.j;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Register on EventBus to hear the account's events on the main thread; override the ones
 * needed. AccountManager posts the sign-in and user-info events, the account SDK its errors.
 */
public class AccountEventCallback {

    /**
     * A sign-in finished: source of the sign-in and its access token.
     */
    public void onLoginSuccess(int source, String accessToken) {
    }

    /**
     * AccountManager.setAccountUser calls this with code 0 and a null msg.
     */
    public void onUserInfoChanged(int code, String msg) {
    }

    public void onAccountError(j error) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginResult event) {
        onLoginSuccess(event.source, event.accessToken);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserInfoChanged event) {
        onUserInfoChanged(event.code, event.msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(j error) {
        onAccountError(error);
    }

    public static class LoginResult {
        final int source;
        final String accessToken;

        public LoginResult(int source, String accessToken) {
            this.source = source;
            this.accessToken = accessToken;
        }
    }

    public static class UserInfoChanged {
        final int code;
        final String msg;

        public UserInfoChanged(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }
    }
}
