// Stand-in for the maker's share-platform manager under its plain name: the same manager as a_2.
package com.obtelio.libmtsns.framwork;

import android.app.Activity;
import android.content.Intent;

import com.obtelio.libmtsns.framwork.core.Platform;

public class PlatformManager extends a_2 {
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        a(requestCode, resultCode, data);
    }

    public static <T extends Platform> T getPlatform(Activity activity, Class<T> type) {
        return a(activity, type);
    }

    /** Signs every platform out; the two switches of the maker's SDK (cookies, tokens) have nothing to clear here. */
    public static void logout(boolean clearCookies, boolean clearTokens) {
        for (Platform platform : all()) {
            platform.logout();
        }
    }
}
