/*
 * Builds one semicolon-separated line of key=value pairs: app version name and code, manufacturer
 * and model, Android release and API level, and the default locale.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.setting.feedback.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.Locale;

/** The device and app facts sent with feedback so support can reproduce a problem. */
public class DeviceInfo {
    public static String getDeviceInfo(Context context) {
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName + "(" + info.versionCode + ")";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "app=" + version
                + ";model=" + Build.MANUFACTURER + " " + Build.MODEL
                + ";android=" + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")"
                + ";locale=" + Locale.getDefault();
    }
}
