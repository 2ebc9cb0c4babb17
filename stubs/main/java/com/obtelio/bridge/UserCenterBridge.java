// Stand-in for the maker's cross-app user-center bridge: there are no other apps of the maker to connect to.
package com.obtelio.bridge;

import android.content.Context;

public class UserCenterBridge {
    public static void init(Context context, boolean accountDisabled) {
    }
}
