// Stand-in for the maker's account error event: the page it happened on and the error code.
package com.renvozo.library.account.d;

import android.app.Activity;

public class j {
    public final Activity a;
    public final String b;

    public j(Activity activity, String code) {
        a = activity;
        b = code;
    }
}
