/*
 * Reads the installed app's version name from the package manager and checks it against a (max,
 * min) window. isVersionInRange takes the name from getVersionName and compares it through
 * compare, which parses each dotted part with parse. A missing package info gives an empty name.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;

/** The app's version and the (max, min) version window that server materials carry. */
public class VersionUtils {

    /** True when the app version lies within [min, max]; a blank bound is open. */
    public static boolean isVersionInRange(String maxVersion, String minVersion) {
        String current = getVersionName();
        if (!TextUtils.isEmpty(maxVersion) && compare(current, maxVersion) > 0) {
            return false;
        }
        // With both bounds blank the result is always true. An empty current version compares as
        // zero, so "" against min "1.0" gives -1 and is rejected.
        return TextUtils.isEmpty(minVersion) || compare(current, minVersion) >= 0;
    }

    /** Compares dotted versions part by part as numbers ("3.10.0" > "3.9"). */
    static int compare(String a, String b) {
        String[] pa = a.trim().split("\\."), pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // Missing parts count as 0, so "3.9" equals "3.9.0". "3.10.0" against "3.9" stops at
            // index 1, where 10 > 9, and returns 1.
            long va = i < pa.length ? parse(pa[i]) : 0, vb = i < pb.length ? parse(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static long parse(String part) {
        // Only the leading digits are kept: "10-beta" gives 10, and "rc1" gives "" and so 0.
        String digits = part.replaceAll("[^0-9].*$", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /** Version name with the version code, as shown on beta builds: "3.5.1(3510)". */
    public static String getFullVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName + "(" + info.versionCode + ")";
    }

    public static boolean isDebuggable() {
        Context context = BaseApplication.getApplication();
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    private static PackageInfo getPackageInfo() {
        Context context = BaseApplication.getApplication();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
