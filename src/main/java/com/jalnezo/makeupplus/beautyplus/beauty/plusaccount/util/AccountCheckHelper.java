/*
 * syncAccount refetches the profile only while a session token exists. Only the success path
 * stores the result, through AccountManager.setAccountUser, which also posts UserInfoChanged.
 * clear resets the daily skip of the birthday prompt.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util;

import android.support.annotation.NonNull;

import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.helper.ValidateSkipHelper;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.AccountUser;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;

/**
 * Per-account state around the session: re-reads the profile from the server, and forgets the
 * account's validation state on sign-out.
 */
public class AccountCheckHelper {

    public static void syncAccount() {
        if (!AccountManager.isSessionValid()) {
            return;
        }
        new UserInfoApi().getUserInfo(new BaseApiCallback<AccountUser>() {
            @Override
            public void onSuccess(int statusCode, @NonNull AccountUser data) {
                // The base callback handles the answer first, and only then is the user stored and
                // the listeners told.
                super.onSuccess(statusCode, data);
                AccountManager.setAccountUser(data);
            }
        });
    }

    public static void clear() {
        ValidateSkipHelper.reset();
    }
}
