// Stand-in for the maker's device/screen utility: display metrics, dp conversion and device identifiers.
package com.renvozo.library.util.c;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.renvozo.library.application.BaseApplication;

public class a_2 {
    private static DisplayMetrics m(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    private static DisplayMetrics m() {
        return m(BaseApplication.getApplication());
    }

    /** Screen density (pixels per dp). */
    public static float a() {
        return m().density;
    }

    /** dp to px, exact. */
    public static float a(float dp) {
        return dp * a();
    }

    /** dp to px, rounded. */
    public static int b(float dp) {
        return (int) (a(dp) + 0.5f);
    }

    public static int b(Context context, float dp) {
        return (int) (dp * m(context).density + 0.5f);
    }

    /** px to dp, rounded. */
    public static int c(Context context, float px) {
        return (int) (px / m(context).density + 0.5f);
    }

    public static String b() {
        return Build.BRAND;
    }

    public static String c() {
        return Build.MODEL;
    }

    public static String d() {
        return Build.VERSION.RELEASE;
    }

    public static int c(Context context) {
        return m(context).heightPixels;
    }

    public static int d(Context context) {
        return m(context).widthPixels;
    }

    public static int e() {
        return m().densityDpi;
    }

    /** Device id (IMEI), empty when the permission is missing or there is none. */
    public static String f() {
        try {
            TelephonyManager tm = (TelephonyManager) BaseApplication.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static String h() {
        String id = Settings.Secure.getString(BaseApplication.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static int i() {
        return m().heightPixels;
    }

    public static int j() {
        return m().widthPixels;
    }
}
