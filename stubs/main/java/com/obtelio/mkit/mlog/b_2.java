// Stand-in for the maker's log kit: writes to logcat.
package com.obtelio.mkit.mlog;

import android.util.Log;

public class b_2 {
    public static void a(String message) {
        Log.d("MLog", message);
    }
}
