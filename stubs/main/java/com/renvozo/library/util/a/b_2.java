// Stand-in for the maker's resource utility: reads the application's resources.
package com.renvozo.library.util.a;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.renvozo.library.application.BaseApplication;

public class b_2 {
    public static Resources b() {
        return BaseApplication.getApplication().getResources();
    }

    public static AssetManager a() {
        return BaseApplication.getApplication().getAssets();
    }

    public static int a(int colorId) {
        return b().getColor(colorId);
    }

    public static float b(int dimenId) {
        return b().getDimension(dimenId);
    }

    public static Drawable c(int drawableId) {
        return b().getDrawable(drawableId);
    }

    public static String d(int stringId) {
        return b().getString(stringId);
    }
}
