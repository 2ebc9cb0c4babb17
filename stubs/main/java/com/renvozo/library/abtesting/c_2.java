// Stand-in for the maker's A/B testing SDK: start-up call only, logs that it ran; no experiments are fetched.
package com.renvozo.library.abtesting;

import android.content.Context;

import com.renvozo.library.util.Debug.Debug;

public class c_2 {
    public static void a(Context context, boolean debug) {
        Debug.c("ABTesting", "init, debug=" + debug);
    }
}
