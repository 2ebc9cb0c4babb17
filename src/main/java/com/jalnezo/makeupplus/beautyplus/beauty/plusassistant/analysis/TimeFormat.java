/*
 * Formats epoch times as year/month/day strings in the device's default time zone; the seconds
 * variant scales to milliseconds first.
 */
package com.jalnezo.makeupplus.beautyplus.beauty.plusassistant.analysis;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormat {
    public static String formatSecondsDate(long seconds){
        return formatMillisDate(seconds*1000);
    }
    public static String formatMillisDate(long millis){
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date(millis));
    }
}
