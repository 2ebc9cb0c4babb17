/*
 * Parses feedback timestamps written as "yyyy-MM-dd HH:mm:ss" and reformats them for display, or
 * checks whether one falls on the current day. Every method builds its own SimpleDateFormat per
 * call, with the default locale and time zone, and the methods that parse return an empty string
 * or false when parsing fails.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plus.setting.feedback.helper;

import com.renvozo.library.util.Debug.Debug;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FeedbackDateUtils {

    private static final String TAG = "com.jalnezo.makeupplus.beautyplus.beauty.plus.setting.feedback.a.c";

    public static String formatDate(String date) {
        SimpleDateFormat format = new SimpleDateFormat("");
        Date d = parseDateTime(date);
        if (d == null) {
            return "";
        }
        return format.format(d);
    }

    public static String formatDay(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    public static String formatDateMinute(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d = parseDateTime(date);
        if (d == null) {
            return "";
        }
        return format.format(d);
    }

    /**
     * Any exception while parsing is logged and gives null, which formatDate and formatDateMinute
     * turn into an empty string and isToday into false.
     */
    public static Date parseDateTime(String datetime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            return format.parse(datetime);
        } catch (Exception e) {
            Debug.b(e);
            return null;
        }
    }

    /**
     * True only when the parsed date and the current time give the same yyyy-MM-dd string, which
     * means the same calendar day in the default time zone rather than the last 24 hours.
     */
    public static boolean isToday(String date) {
        boolean isToday = false;
        try {
            Date d = parseDateTime(date);
            if (d != null && formatDay(d).equals(formatDay(new Date()))) {
                Debug.e(TAG, ">>>time=" + date + "  isToday");
                isToday = true;
            }
        } catch (Exception e) {
            Debug.b(e);
        }
        return isToday;
    }

}
