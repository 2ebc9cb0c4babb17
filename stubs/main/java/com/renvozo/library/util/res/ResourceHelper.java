// Stand-in for the maker's ResourceHelper (readable name of util.a.b_2).
package com.renvozo.library.util.res;

import com.renvozo.library.util.a.b_2;

public class ResourceHelper {
    public static String getString(int id) {
        return b_2.d(id);
    }

    public static int getColor(int id) {
        return b_2.a(id);
    }
}
