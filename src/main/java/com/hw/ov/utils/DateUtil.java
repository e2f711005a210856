/*
 * Formats times for display, either as fixed date patterns or as text relative to the current
 * clock. One shared SimpleDateFormat per pattern is built once and reused by every call. Some
 * methods take epoch seconds and multiply by 1000, while formatTime, formatMonthDayHourMinute,
 * formatYmd, formatUpdatedAgo and formatDayTime take milliseconds. formatRelativeDate and
 * formatRelativeDateMonthDay hand anything older than a day to the matching date formatter.
 * formatCountdown and the relative methods read System.currentTimeMillis themselves, so their
 * output depends on when they are called.
 */
package com.hw.ov.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    /**
     * Each pattern is created with the default locale and time zone, so all formatted dates use
     * the device's zone.
     */
    private static SimpleDateFormat ymdFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat monthDayCnFormat = new SimpleDateFormat("MM月dd日");
    private static SimpleDateFormat ymdCnFormat = new SimpleDateFormat("yyyy年MM月dd日");
    private static SimpleDateFormat ymdHmFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    private static SimpleDateFormat compactFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    private static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
    private static SimpleDateFormat hourMinuteFormat = new SimpleDateFormat("HH:mm");
    private static SimpleDateFormat monthDayHourMinuteFormat = new SimpleDateFormat("MM-dd HH:mm");
    private static SimpleDateFormat hourMinuteSecondFormat = new SimpleDateFormat("HH:mm:ss");


    public static String formatMonthDayCn(long timestamp) {
        return monthDayCnFormat.format(new Date(timestamp * 1000));
    }

    /**
     * Splits a millisecond duration into days, hours, minutes and seconds, taking the remainder of
     * each finer unit. For example, 90061000 ms gives 1 day, 25 % 24 = 1 hour, 1501 % 60 = 1
     * minute and 90061 % 60 = 1 second, so the result is "01天 01:01:01".
     */
    public static String formatDayTime(long time) {
        return String.format("%02d天 %02d:%02d:%02d", time / 86400000, time / 3600000 % 24, time / 60000 % 60, time / 1000 % 60);
    }

    public static String formatTime(long time) {
        return hourMinuteSecondFormat.format(new Date(time));
    }

    public static String formatYmdCn(long timestamp) {
        return ymdCnFormat.format(new Date(timestamp * 1000));
    }

    public static String formatNowYmdHm() {
        return ymdHmFormat.format(new Date(System.currentTimeMillis()));
    }

    public static String formatYmdHm(long timestamp) {
        return ymdHmFormat.format(new Date(timestamp * 1000));
    }

    public static String formatNowHourMinute() {
        return hourMinuteFormat.format(new Date(System.currentTimeMillis()));
    }

    public static String formatMonthDayHourMinute(long time) {
        return monthDayHourMinuteFormat.format(new Date(time));
    }

    public static String formatYmd(long time) {
        return ymdFormat.format(new Date(time));
    }

    public static String formatMonthDay(long timestamp) {
        return monthDayFormat.format(new Date(timestamp * 1000));
    }

    public static String formatYmdFromSeconds(long timestamp){
        return ymdFormat.format(new Date(timestamp * 1000));
    }

    /**
     * Returns the shared instance itself, so a caller that changes its pattern or time zone
     * changes it for every later use.
     */
    public static SimpleDateFormat getCompactFormat() {
        return compactFormat;
    }

    /**
     * Takes epoch seconds. Under a minute, including a timestamp in the future where dur is
     * negative, the text is 刚刚. Under an hour it shows whole minutes: 150 s gives 2分钟前. Under a
     * day it shows whole hours. From 86400 s on, the date is returned as yyyy-MM-dd.
     */
    public static String formatRelativeDate(long timestamp) {
        String r = "";
        long currentTime = System.currentTimeMillis() / 1000;
        long dur = currentTime - timestamp;
        if (dur < 60) {
            r = "刚刚";
        } else if (dur < 3600) {
            r = (int) Math.floor(dur / 60) + "分钟前";
        } else if (dur < 86400) {
            r = (int) Math.floor(dur / 3600) + "小时前";
        } else {
            return formatYmdFromSeconds(timestamp);
        }
        return r;
    }
    /**
     * Uses the same thresholds as formatRelativeDate, but falls back to the MM-dd form for
     * anything a day or older.
     */
    public static String formatRelativeDateMonthDay(long timestamp) {
        String r = "";
        long currentTime = System.currentTimeMillis() / 1000;
        long dur = currentTime - timestamp;
        if (dur < 60) {
            r = "刚刚";
        } else if (dur < 3600) {
            r = (int) Math.floor(dur / 60) + "分钟前";
        } else if (dur < 86400) {
            r = (int) Math.floor(dur / 3600) + "小时前";
        } else {
            return formatMonthDay(timestamp);
        }
        return r;
    }


    /**
     * Takes milliseconds and appends 更新 to every result. A zero timestamp, or one that is not in
     * the past, gives 正在更新. 45 s ago gives 45秒前更新. Past a day, the yyyy-MM-dd date is used.
     */
    public static String formatUpdatedAgo(long timestamp) {
        String result = "";
        long time = System.currentTimeMillis();
        long dur = (time - timestamp) / 1000;
        if (dur > 0 && timestamp != 0) {
            if (dur < 60) {
                result = (int) dur + "秒前";
            } else if (dur < 3600) {
                result = (int) Math.floor(dur / 60) + "分钟前";
            } else if (dur < 86400) {
                result = (int) Math.floor(dur / 3600) + "小时前";
            } else {
                result = formatYmd(timestamp);
            }
        } else {
            result = "正在";
        }
        return result + "更新";
    }

    /**
     * Takes an end time in epoch seconds and returns null once it has passed. Any remainder under
     * a minute shows as 1分钟. 3700 s gives 1小时1分钟. 90000 s gives 1天1小时, and the leftover minutes
     * are dropped at the day scale.
     */
    public static String formatCountdown(long endTimeSec) {
        String result = null;
        long now = System.currentTimeMillis() / 1000;
        long leftTime = endTimeSec - now;
        if (leftTime > 0) {
            if (leftTime < 60) {
                result = "1分钟";
            } else if (leftTime < 3600) {
                result = leftTime / 60 + "分钟";
            } else if (leftTime < 86400) {
                result = leftTime / 3600 + "小时" + leftTime % 3600 / 60 + "分钟";
            } else {
                result = leftTime / 86400 + "天" + leftTime % 86400 / 3600 + "小时";
            }
        }
        return result;
    }

    /**
     * @param i
     * @return 星期名称，无效值返回 null
     */
    public static String weekdayName(int i) {
        // Compares against the Calendar.DAY_OF_WEEK constants, which run from SUNDAY = 1 to
        // SATURDAY = 7.
        if (i == Calendar.MONDAY) {
            return "星期一";
        } else if (i == Calendar.TUESDAY) {
            return "星期二";
        } else if (i == Calendar.WEDNESDAY) {
            return "星期三";
        } else if (i == Calendar.THURSDAY) {
            return "星期四";
        } else if (i == Calendar.FRIDAY) {
            return "星期五";
        } else if (i == Calendar.SATURDAY) {
            return "星期六";
        } else if (i == Calendar.SUNDAY) {
            return "星期日";
        } else return null;
    }
}
