// Stand-in for the maker's video-share SDK log switch.
package com.obtelio.meipaimv.sdk.a;

import android.util.Log;

public class b_2 {
    private static boolean enabled;

    public static void a(boolean enable) {
        enabled = enable;
    }

    public static void d(String message) {
        if (enabled) {
            Log.d("MeipaiSdk", message);
        }
    }
}
