/*
 * Static accessors for push settings kept in named key-value stores through c_2. Device token, old
 * token and the last uploaded push key live in one store; the last sounded-push time lives in
 * PushInfoKeeper. canPushRingtone both reads and updates that time, limiting sound to daytime and
 * at most once an hour.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.push.outerpush;

import android.content.Context;
import android.text.TextUtils;

import com.renvozo.library.util.d.c_2;

import java.util.Calendar;

/**
 * <p>push相关配置
 */
public class PushPreferences {

    private static final String PREFERENCES_NAME_SETTING = "PushInfoKeeper";
    private static final String PREFERENCES_KEY_RINGTONE_PUSH_TIME = "PREFERENCES_KEY_RINGTONE_PUSH_TIME";  // 推送提示音时间

    /**
     * Returns the push key stored after the last successful token upload, or an empty string if
     * none was stored.
     */
    public static String getAddTokenInfo() {
        return c_2.a("GeTui", "KEY_ADD_TOKEN_INFO", "");
    }

    /**
     * Defaults to 0, so the first daytime push is always allowed to sound.
     */
    static long getRingtonePushTime(Context context) {
        return c_2.a(PREFERENCES_NAME_SETTING, PREFERENCES_KEY_RINGTONE_PUSH_TIME, (long) 0);
    }

    public static void setRingtonePushTime(Context context, long time) {
        c_2.b(PREFERENCES_NAME_SETTING, PREFERENCES_KEY_RINGTONE_PUSH_TIME, time);
    }

    /**
     * 存储设备token
     */
    public static void setDeviceToken(Context context, String token) {
        c_2.b("GeTui", "PREFERENCES_KEY_DEVICE_TOKEN", token);
    }

    public static void setAddTokenInfo(String updateUrl) {
        c_2.b("GeTui", "KEY_ADD_TOKEN_INFO", updateUrl);
    }

    public static void setOldToken(Context context, String oldToken) {
        c_2.b("GeTui", "KEY_OLD_TOKEN", oldToken);
    }

    /**
     * Sound is allowed only from 9:00 to 23:59, and only if the last sounded push is more than an
     * hour old. Example: last at 10:00 and now 10:30 gives 1,800,000 ms, so false; at 11:05 it
     * gives 3,900,000 ms, so true, and 11:05 is stored. A negative interval (stored time ahead of
     * the clock) also counts as allowed. Outside those hours it returns false without storing
     * anything.
     */
    public static boolean canPushRingtone(Context context) {
        long time = System.currentTimeMillis();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int hoursOfDay = cal.get(Calendar.HOUR_OF_DAY);
        if (hoursOfDay >= 9 && hoursOfDay <= 23) {
            long interval = time - getRingtonePushTime(context);
            if (interval >= 0 && interval <= 3600000) {
                return false;
            } else {
                setRingtonePushTime(context, time);
                return true;
            }
        }

        return false;
    }

    /**
     * An empty stored token is returned as null, so callers only need a null check.
     */
    public static String getDeviceToken(Context context) {
        String deviceToken = c_2.a("GeTui", "PREFERENCES_KEY_DEVICE_TOKEN", null);
        if (TextUtils.isEmpty(deviceToken)) {
            deviceToken = null;
            if (deviceToken != null) {
                setDeviceToken(context, null);
            }
        }
        return deviceToken;
    }

    public static String getOldToken(Context context) {
        return c_2.a("GeTui", "KEY_OLD_TOKEN", null);
    }

}
