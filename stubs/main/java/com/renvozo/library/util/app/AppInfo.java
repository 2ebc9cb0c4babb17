// Stand-in for the maker's AppInfo utility (readable name of util.a.a_2).
package com.renvozo.library.util.app;

import com.renvozo.library.util.a.a_2;

public class AppInfo {
    public static int getVersionCode() {
        return a_2.c();
    }
}
