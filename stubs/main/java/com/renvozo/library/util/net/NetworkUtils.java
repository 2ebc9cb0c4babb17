// Stand-in for the maker's NetworkUtils (readable name of util.e.a_2).
package com.renvozo.library.util.net;

import android.content.Context;

import com.renvozo.library.util.e.a_2;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        return a_2.a(context);
    }
}
