// Stand-in for the maker's secret library: Base64 encoding.
package com.renvozo.secret;

import android.util.Base64;

public class Base64Utils {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
