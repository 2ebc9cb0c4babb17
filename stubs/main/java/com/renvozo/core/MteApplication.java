// Stand-in for the maker's image core: its one-time set-up (nothing native to load here).
package com.renvozo.core;

import android.content.Context;

public class MteApplication {
    private static final MteApplication INSTANCE = new MteApplication();

    public static MteApplication getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
