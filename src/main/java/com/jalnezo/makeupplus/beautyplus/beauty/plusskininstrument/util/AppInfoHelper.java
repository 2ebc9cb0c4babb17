/*
 * Collects into an AppInfo the app's package name, its version name and code, and its
 * first-install and last-update times formatted by DateUtil. When the package lookup fails, it
 * falls back to placeholder version values.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * @ClassName: AppInfoHelper
 * @Description: 包装应用程序的信息
 */

public class AppInfoHelper {

    private static final String EMPTY = "";


    public static AppInfo getAppInfo(Context context) {
        // packageName is filled before the lookup, so it is present even when the lookup throws.
        String pkgName = context.getPackageName();
        AppInfo info = new AppInfo();
        info.packageName = pkgName;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pkgInfo = pm.getPackageInfo(pkgName, 0);
            info.lastUpdateTime = DateUtil.format(pkgInfo.lastUpdateTime, EMPTY);
            info.firstInstallTime = DateUtil.format(pkgInfo.firstInstallTime, EMPTY);
            // Only the part before the first hyphen is kept: a versionName of 2.3.1-beta gives
            // 2.3.1, and a name with no hyphen is kept whole.
            String[] array = pkgInfo.versionName.split("-");
            info.versionName = array[0];
            info.versionCode = pkgInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
            // On lookup failure both time fields stay null, since they are only set inside the try
            // block.
            info.versionName = "Unknow";
            info.versionCode = -1;
        }
        return info;
    }

    public static class AppInfo {
        public String packageName;

        public String versionName;
        public int versionCode;

        public String firstInstallTime;
        public String lastUpdateTime;

        @Override
        public String toString() {
            return String.format("[pkgName=%s, version=%s, versionCode=%d, lastUpdateTime=%s, firstIntallTime=%s]",
                    packageName, versionName, versionCode, lastUpdateTime, firstInstallTime);
        }
    }

}
