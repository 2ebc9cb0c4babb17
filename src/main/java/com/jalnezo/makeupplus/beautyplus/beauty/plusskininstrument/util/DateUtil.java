/*
 * Small date helpers on the device's default calendar and time zone: the current time in
 * milliseconds, a fixed-pattern formatter, and a check whether a timestamp falls on today's local
 * date.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusskininstrument.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @ClassName: DateUtil
 * @Description: 计算时间
 */

public class DateUtil {

    static final String EMPTY = "";


    public static long currentTimeMillis() {
        return Calendar.getInstance().getTimeInMillis();
    }


    public static String format(long time, String defaultRet) {
        Date date = new Date(time);
        // A new SimpleDateFormat is built on each call, so concurrent callers share no formatter
        // state. The text uses the default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return dateFormat.format(date);
    }

    /**
     * 检测 {@param time} 是否为本地时间的当天
     */
    public static boolean isToday(long time) {
        return isSameDay(new Date(time));
    }

    private static boolean isSameDay(Date time) {
        Calendar now = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        // Year, month and day of month must all match. An instant one minute before last local
        // midnight yields false even though it is only minutes old.
        return now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && now.get(Calendar.MONTH) == calendar.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH);
    }

}
