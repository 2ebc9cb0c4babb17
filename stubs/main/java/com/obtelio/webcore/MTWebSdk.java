// Stand-in for the maker's web core: only the system WebView exists here, so choosing it changes nothing.
package com.obtelio.webcore;

import android.content.Context;

public class MTWebSdk {
    public enum WebType {
        SYSTEM
    }

    public static void b(Context context, WebType type) {
    }
}
