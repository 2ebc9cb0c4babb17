// Stand-in for the maker's ad SDK resume hook: no ad is ever served, so there is nothing to resume.
package com.obtelio.b;

import android.app.Activity;

public class b_2 {
    public static void a(Activity activity) {
    }
}
