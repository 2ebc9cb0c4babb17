// Stand-in for the maker's account SDK log: writes to logcat.
package com.renvozo.library.account.util;

import android.util.Log;

public class AccountSdkLog {
    public static void b(String message) {
        Log.d("AccountSdk", message);
    }
}
