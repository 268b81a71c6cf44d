/*
 * Formats millisecond timestamps for display: relative ages, plain dates, durations, month bounds
 * and chat times. getOverTime falls back to generateBirthTime past a week, and getChatOverTime
 * uses getSingDate to detect yesterday. Dates and day boundaries use the device's default time
 * zone and locale.
 */
package com.quaviro.funsclublib.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具类
 */
public class TimeUtiles {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 距今多久："刚刚"、"x分钟前"、"x小时前"、"x天前"，超过7天显示日期
     */
    public static String getOverTime(long time) {
        // A time in the future gives a negative diff, which falls into the first branch and shows
        // "刚刚".
        long diff = System.currentTimeMillis() - time;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            // Integer division rounds down, so a diff of 119 seconds gives "1分钟前".
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 7 * DAY) {
            return diff / DAY + "天前";
        }
        // From exactly 7 days on, the absolute date is shown instead of an age.
        return generateBirthTime(time);
    }

    /**
     * 日期：yyyy-MM-dd
     */
    public static String generateBirthTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(time));
    }

    /**
     * 时长：不足一小时为mm:ss，否则为HH:mm:ss
     */
    public static String generateHHMMSSTime(long millis) {
        // Sub-second remainders are dropped. For example 3725500 ms is 3725 s, which is 1 h, 2 min
        // and 5 s and gives "01:02:05"; 65000 ms gives "01:05".
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * calendar所在月份的第一天(first为true)或最后一天，按format格式化
     */
    public static String getFirstOrLastDayOfMonth(Calendar calendar, SimpleDateFormat format, boolean first) {
        // Working on a clone leaves the caller's calendar unchanged.
        Calendar cal = (Calendar) calendar.clone();
        if (first) {
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        } else {
            // getActualMaximum uses the month's real length, such as 28 or 29 for February and 31
            // for January.
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        return format.format(cal.getTime());
    }

    /**
     * 上次签到日期与now是否是同一天，即今天是否已经签到
     */
    public static boolean getSingDate(Date lastSignDate, long now) {
        Calendar last = Calendar.getInstance();
        last.setTime(lastSignDate);
        Calendar today = Calendar.getInstance();
        today.setTimeInMillis(now);
        // The year must match as well, because the same day-of-year number recurs every year.
        return last.get(Calendar.YEAR) == today.get(Calendar.YEAR)
                && last.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * 聊天消息的时间：今天HH:mm，昨天"昨天 HH:mm"，今年MM-dd HH:mm，更早yyyy-MM-dd HH:mm
     */
    public static String getChatOverTime(long time) {
        Calendar msg = Calendar.getInstance();
        msg.setTimeInMillis(time);
        Calendar now = Calendar.getInstance();
        Date date = new Date(time);
        // The yesterday check runs before the year check, so a message from 31 December still
        // reads "昨天 HH:mm" on 1 January.
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (getSingDate(date, yesterday.getTimeInMillis())) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        if (msg.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
        }
        // Both times are in the same year here, so this is the calendar-day gap: 0 means today.
        // Larger gaps, and future times with a negative gap, get month and day.
        int days = now.get(Calendar.DAY_OF_YEAR) - msg.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        } else if (days == 1) {
            return "昨天 " + new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
    }
}
