/*
 * Splits account state in two. The session lives in the account SDK and is read through d.y() on
 * every call. The profile is the last AccountUser, stored as JSON under one key in the private
 * account_user preferences. getAccountUser gates the stored profile on the token, so a leftover
 * profile is hidden once the token is gone, and the id helpers build on it. Writes go through
 * saveAccountUser; setAccountUser and onWebLogin add EventBus posts that AccountEventCallback
 * subscribers hear.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renvozo.library.account.open.d;
import com.renvozo.library.application.BaseApplication;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.activity.UserAccountActivity;
import com.jalnezo.makeupplus.beautyplus.beauty.plusaccount.event.AccountEventCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.AccountUser;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.bean.ErrorBean;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.APIException;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.BaseApiCallback;
import com.jalnezo.makeupplus.beautyplus.beauty.pluscore.net.JsonProvider;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's view of the account: the session is the account SDK's token (d.y()), the profile is
 * the last AccountUser the server sent, kept as JSON in prefs. Every getter of the user answers
 * null while signed out.
 */
public class AccountManager {
    private static final String USER = "user";

    /**
     * A session counts as valid whenever the SDK's token is non-empty; nothing here checks the
     * token with the server.
     */
    public static boolean isSessionValid() {
        return !TextUtils.isEmpty(d.y());
    }

    public static String getAccessToken() {
        return d.y();
    }

    public static AccountUser getAccountUser() {
        if (!isSessionValid()) {
            return null;
        }
        // A missing key gives null. A present key is parsed again on every call, so each caller
        // gets its own AccountUser object.
        String json = prefs().getString(USER, null);
        return json == null ? null : JsonProvider.getInstance().getGson().fromJson(json, AccountUser.class);
    }

    /**
     * The signed-in user's id, "" when unknown.
     */
    public static String getUid() {
        AccountUser user = getAccountUser();
        // Turns the numeric id into text, e.g. id 42 gives "42". Signed out or no stored profile
        // gives "".
        return user == null ? "" : String.valueOf(user.getId());
    }

    public static long getUidLong() {
        AccountUser user = getAccountUser();
        // 0 when signed out or when no profile is stored.
        return user == null ? 0L : user.getId();
    }

    public static void saveAccountUser(AccountUser user) {
        // A null user stores a null string, which SharedPreferences treats as removing the key, so
        // getAccountUser then answers null.
        prefs().edit().putString(USER, user == null ? null : JsonProvider.getInstance().getGson().toJson(user)).apply();
    }

    /**
     * Stores a user the server sent and tells the account listeners that the user's info changed.
     */
    public static void setAccountUser(AccountUser user) {
        // Stores first, then posts, so listeners handling UserInfoChanged already read the new
        // profile through getAccountUser.
        saveAccountUser(user);
        EventBus.getDefault().post(new AccountEventCallback.UserInfoChanged(0, null));
    }

    public static void clearLoginInfo() {
        // Only the stored profile is removed; the SDK token stays until logout calls d.logout.
        prefs().edit().remove(USER).apply();
    }

    public static void logout() {
        clearLoginInfo();
        d.logout();
    }

    /**
     * The account SDK's sign-in; it waits for the privacy consent.
     */
    public static void openAccountPage(Activity activity) {
        d.login(activity);
    }

    /**
     * Opens the sign-in screen, which posts a LoginEvent once signed in.
     */
    public static void login(Activity activity) {
        activity.startActivity(new Intent(activity, UserAccountActivity.class));
    }

    /**
     * Sign-in asked for by a feature; the title names the feature on the SDK's page.
     */
    public static void startLogin(Activity activity, String title) {
        login(activity);
    }

    /**
     * The account SDK's own account page.
     */
    public static void openAccountManage(Activity activity) {
        d.d(activity);
    }

    /**
     * The phone is bound on the account SDK's account page.
     */
    public static void bindPhone(Activity activity) {
        d.d(activity);
    }

    /**
     * The SDK signed the user in: fetch the profile, then tell the account listeners.
     */
    public static void onWebLogin() {
        // onSuccess stores the profile without posting. LoginResult is posted from onDataLoaded or
        // from either failure path, so listeners are told of the sign-in even when the profile
        // request fails.
        new UserInfoApi().getUserInfo(new BaseApiCallback<AccountUser>() {
            @Override
            public void onSuccess(int statusCode, @NonNull AccountUser data) {
                super.onSuccess(statusCode, data);
                // Uses saveAccountUser, not setAccountUser, so no UserInfoChanged is posted for a
                // sign-in.
                saveAccountUser(data);
            }

            @Override
            public void onDataLoaded(int statusCode, @NonNull AccountUser data) {
                super.onDataLoaded(statusCode, data);
                postLoginResult();
            }

            @Override
            public void onError(ErrorBean errorBean) {
                super.onError(errorBean);
                postLoginResult();
            }

            @Override
            public void onApiException(APIException e) {
                super.onApiException(e);
                postLoginResult();
            }
        });
    }

    private static void postLoginResult() {
        // The source is always 0 here, and the token is read again when the event is posted.
        EventBus.getDefault().post(new AccountEventCallback.LoginResult(0, d.y()));
    }

    private static SharedPreferences prefs() {
        // Every call opens the same named file, so all methods share one preferences store.
        return BaseApplication.getApplication().getSharedPreferences("account_user", Context.MODE_PRIVATE);
    }
}
