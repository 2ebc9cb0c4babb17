// Stand-in for the Weibo SDK's log helper.
package com.sina.weibo.sdk.b;

import android.util.Log;

public class d {
    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }
}
