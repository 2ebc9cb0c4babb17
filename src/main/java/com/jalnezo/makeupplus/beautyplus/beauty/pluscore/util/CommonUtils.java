/*
 * Tells callers deciding whether to show popups if a monkey test is running at this moment.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.pluscore.util;

import android.app.ActivityManager;

public class CommonUtils {
    /** No popups while an automated monkey test drives the app. */
    public static boolean isPopupBlocked() {
        return ActivityManager.isUserAMonkey();
    }
}
