package com.ixbefen.kangxu.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. The shop server's times are Unix times in seconds, as decimal strings.
 */
public class DataUtil {

    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /** Formats a time in seconds; an empty format gives "yyyy-MM-dd HH:mm:ss", no time gives "". */
    public static String timeStamp2Date(String seconds, String format) {
        if (seconds == null || seconds.trim().isEmpty() || seconds.equals("null")) {
            return "";
        }
        if (format == null || format.isEmpty()) {
            format = DEFAULT_FORMAT;
        }
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(Long.parseLong(seconds.trim()) * 1000));
    }

    /** A past time in milliseconds, told as how long ago it was ("刚刚", "5分钟前"…), then as a date. */
    public static String getStandardDate(String millis) {
        long time = Long.parseLong(millis);
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /** Now, in seconds. */
    public static String getTime() {
        return getTimeSHI();
    }

    /** A "yyyy-MM-dd HH:mm:ss" date in seconds; "0" when it can't be read. */
    public static String getTime(String date) {
        try {
            return String.valueOf(new SimpleDateFormat(DEFAULT_FORMAT, Locale.CHINA).parse(date).getTime() / 1000);
        } catch (ParseException | NullPointerException e) {
            return "0";
        }
    }

    /** Now, in seconds (ten digits). */
    public static String getTimeSHI() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** The whole minutes of a count of seconds. */
    public static int getMinutes(int seconds) {
        return seconds / 60;
    }

    /** The seconds left over after the whole minutes. */
    public static int getMiao(int seconds) {
        return seconds % 60;
    }

    /** The day three days from now, "MM月dd日". */
    public static String getSantian() {
        return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date(System.currentTimeMillis() + 3 * 24 * 3600 * 1000L));
    }
}
