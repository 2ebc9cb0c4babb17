// Stand-in for the maker's toast utility.
package com.renvozo.library.util.ui.b;

import android.widget.Toast;

import com.renvozo.library.application.BaseApplication;

public class a_2 {
    public static void a(String text, int duration) {
        Toast.makeText(BaseApplication.getApplication(), text, duration).show();
    }

    public static void a(int stringId) {
        Toast.makeText(BaseApplication.getApplication(), stringId, Toast.LENGTH_SHORT).show();
    }
}
