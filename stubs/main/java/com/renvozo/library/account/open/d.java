// Stand-in for the maker's account SDK facade: no pages or server; signs one local user in after consent, token in SharedPreferences.
package com.renvozo.library.account.open;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.renvozo.library.account.d.i;
import com.renvozo.library.account.util.ad;

import org.greenrobot.eventbus.EventBus;

import java.util.UUID;

public class d {
    private static final String KEY_TOKEN = "access_token";
    private static final ad UI_CONFIG = new ad.a_2().a();
    private static Context context;
    private static a_2 config;
    private static AccountWebCallback webCallback;

    /** Test (1) or release environment: there is no account server to switch. */
    public static void a(int environment) {
    }

    /** SDK logging switch: the stand-in logs nothing. */
    public static void a(boolean debug) {
    }

    /** Phone sign-in switch: the stand-in has no phone sign-in. */
    public static void f(boolean enable) {
    }

    /** Third-party sign-in is started from the SDK's page, which does not exist here. */
    public static void a(AccountPlatformCallback callback) {
    }

    public static void a(AccountWebCallback callback) {
        webCallback = callback;
    }

    /** Keys of the social platforms: there is no sign-in page to use them. */
    public static void a(l params) {
    }

    /** Set-up of the SDK's own pages: there are none. */
    public static void a(h callback) {
    }

    public static ad a() {
        return UI_CONFIG;
    }

    public static void a(Context appContext, a_2 initConfig) {
        context = appContext.getApplicationContext();
        config = initConfig;
    }

    /** Phone permission granted: the stand-in reads nothing from the phone. */
    public static void a(Context appContext) {
    }

    /** The signed-in user's token, or null. */
    public static String y() {
        return context == null ? null : prefs().getString(KEY_TOKEN, null);
    }

    /** The token handed to the wallet and web SDKs. */
    public static String m() {
        return y();
    }

    /** Identity check: the local user needs none. */
    public static void e(Activity activity) {
    }

    /** Password change: the local user has no password. */
    public static void d(Activity activity) {
    }

    /** Signs the local user in if the user has consented; returns whether signed in. */
    public static boolean login(Activity activity) {
        if (context == null || config == null || config.consent == null || !config.consent.a()) {
            return false;
        }
        prefs().edit().putString(KEY_TOKEN, "local-" + UUID.randomUUID()).apply();
        if (webCallback != null) {
            webCallback.onWebAccountLogin();
        }
        return true;
    }

    public static void logout() {
        if (context != null) {
            prefs().edit().remove(KEY_TOKEN).apply();
        }
        EventBus.getDefault().post(new i());
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences("account_sdk", Context.MODE_PRIVATE);
    }
}
