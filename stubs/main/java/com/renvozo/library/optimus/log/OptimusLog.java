// Stand-in for the maker's Optimus log: writes to the Android log.
package com.renvozo.library.optimus.log;

import android.util.Log;

public class OptimusLog {
    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
