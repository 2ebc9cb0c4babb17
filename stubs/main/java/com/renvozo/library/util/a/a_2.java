// Stand-in for the maker's app-info utility: this app's package and version, installed apps, foreground state.
package com.renvozo.library.util.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;

public class a_2 {
    private static PackageInfo info() {
        try {
            return BaseApplication.getApplication().getPackageManager().getPackageInfo(b(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new PackageInfo();
        }
    }

    /** True while the app has a visible activity. */
    public static boolean a(Context context) {
        return BaseApplication.isForeground();
    }

    /** Starts the launcher activity of the given package, if it has one. */
    public static void a(Activity activity, String packageName) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /** True if the package is installed. */
    public static boolean b(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            BaseApplication.getApplication().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String b() {
        return BaseApplication.getApplication().getPackageName();
    }

    public static int c() {
        return info().versionCode;
    }

    public static String d() {
        return info().versionName;
    }
}
