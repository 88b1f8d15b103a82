/*
 * Converts between date strings, Date objects and millisecond timestamps, and builds display text
 * for durations and elapsed time, mostly with Chinese unit labels. Shared static SimpleDateFormat
 * instances act as default patterns, while several methods build their own format per call. The
 * string parsing helpers catch ParseException and return null, but time2millionSeconds lets it
 * reach the caller. It also names java.util.Timer threads with a prefix plus a process-wide
 * counter.
 */
package com.evrirex.lib.frameutils.time;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * time util class
 */
public class XesTimerUtils {

    private static final String STARD_FROMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String TIMER_SUFFIX = "TM-";
    /**
     * Only ever increments, so timers created with the same name still get distinct thread names.
     */
    private static AtomicInteger id = new AtomicInteger();

    public static String getToday() {
        return getToday(dateFormatyyyyMMddHHmmss);
    }

    public static Date getDate() {
        return new Date();
    }

    public static String getToday(SimpleDateFormat simpleDateFormat) {
        return simpleDateFormat.format(getDate());
    }

    /**
     * These shared formats use the device's default locale and time zone.
     */
    public static SimpleDateFormat dateFormatyyyyMMddHHmmss = new SimpleDateFormat(
            STARD_FROMAT);
    public static SimpleDateFormat dateFormatyyyyMMddHHmm = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm");
    public static SimpleDateFormat dateFormatMMddHHmm = new SimpleDateFormat(
            "MM-dd HH:mm");
    public static SimpleDateFormat dateFormatyyyyMMdd = new SimpleDateFormat(
            "yyyy-MM-dd");
    public static SimpleDateFormat dateFormatyyyyMMddHH = new SimpleDateFormat(
            "yyyy-MM-dd:HH");
    public static SimpleDateFormat dateFormatHHmmss = new SimpleDateFormat(
            "HH:mm:ss");
    public static SimpleDateFormat dateFormatMMdd = new SimpleDateFormat("MM-dd");

    public static String string2String(String time, SimpleDateFormat fmt) {
        // Assumes the input follows the yyyy-MM-dd HH:mm:ss pattern and returns null when it does
        // not parse.
        return string2String(time, dateFormatyyyyMMddHHmmss, fmt);
    }

    public static String string2String(String time, SimpleDateFormat oldFmt,
                                       SimpleDateFormat newFmt) {
        Date date = string2Date(time, oldFmt);
        if (date != null) {
            return newFmt.format(date);
        }
        return null;
    }

    public static Date string2Date(String time, SimpleDateFormat fmt) {
        try {
            return fmt.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static Date long2Date(long time) {
        return new Date(time);
    }

    public static String long2String(long time, SimpleDateFormat fmt) {
        return fmt.format(new Date(time));
    }

    public static String generateTime(long time) {
        // Example: 3725000 ms is 3725 s, giving 01:02:05. 125000 ms gives 02:05 because a zero
        // hour part is left out. Hours do not wrap at 24.
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes,
                seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    public static String generateTime(long time, int start) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes,
                seconds) : String.format("%02d:%02d", minutes, seconds);
    }

    public static int gennerSecond(long time) {
        return (int) (time / 1000);
    }

    public static String getTimeDiff(long time) {
        long diff = System.currentTimeMillis() - time;
        String timeString = null;
        // Buckets are checked from largest down, each with a strict greater-than. So exactly 7
        // days misses the week bucket and reads 7天前.
        if (diff > 30 * 24 * 60 * 60 * 1000l) {
            timeString = "1个月前";
        } else if (diff > 21 * 24 * 60 * 60 * 1000l) {
            timeString = "3周前";
        } else if (diff > 14 * 24 * 60 * 60 * 1000l) {
            timeString = "2周前";
        } else if (diff > 7 * 24 * 60 * 60 * 1000l) {
            timeString = "1周前";
        } else if (diff > 1 * 24 * 60 * 60 * 1000l) {
            int day = (int) Math.floor(diff / (24 * 60 * 60 * 1000f));
            timeString = day + "天前";
        } else if (diff > 5 * 60 * 60 * 1000l) {
            int hour = (int) Math.floor(diff / (60 * 60 * 1000f));
            timeString = hour + "小时前";
        } else if (diff > 1 * 60 * 1000l) {
            int min = (int) Math.floor(diff / (1 * 60 * 1000));
            timeString = min + "分钟前";
        } else {
            // Timestamps in the future make diff negative and also land here, giving a negative
            // count.
            int s = (int) Math.floor(diff / (1 * 1000));
            timeString = s + "秒前";
        }
        return timeString;
    }

    public static String getTimeDiffNew(long time) {
        long diff = System.currentTimeMillis() - time;
        String timeString = null;
        // Anything older than seven days shows the calendar date instead of a relative label.
        if (diff > 7 * 24 * 60 * 60 * 1000l) {
            timeString = dateFormatyyyyMMdd.format(new Date(time));
        } else if (diff > 1 * 24 * 60 * 60 * 1000l) {
            int day = (int) Math.floor(diff / (24 * 60 * 60 * 1000f));
            timeString = day + "天前";
        } else if (diff > 5 * 60 * 60 * 1000l) {
            int hour = (int) Math.floor(diff / (60 * 60 * 1000f));
            timeString = hour + "小时前";
        } else {
            // Under five hours, minutes are shown with a floor of 1, so a 20-second diff reads
            // 1分钟前.
            int min = (int) Math.floor(Math.max(1, diff / (1 * 60 * 1000)));
            timeString = min + "分钟前";
        }
        return timeString;
    }

    /**
     * Returns tomorrow's date as a yyyyMMdd integer. Setting HOUR_OF_DAY to 24 on today's fields
     * rolls over to the midnight that starts the next day, so on a month's last day the month
     * advances too.
     */
    public static int getStringToday() {
        Calendar cal = Calendar.getInstance();
        // get() 会先计算出日历字段，再修改时分秒
        cal.get(Calendar.YEAR);
        cal.get(Calendar.MONTH);
        cal.get(Calendar.DATE);
        cal.set(Calendar.HOUR_OF_DAY, 24);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        long time = cal.getTimeInMillis();
        Date date = new Date(time);
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        return Integer.parseInt(df.format(date));
    }

    public static long time2millionSeconds(String sDate) throws ParseException,
            java.text.ParseException {
        // Expects 14 digits, year through seconds, read in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date dateA = sdf.parse(sDate);
        return dateA.getTime();
    }

    public static String getTimeTip(long time) {
        Calendar time_calendar = Calendar.getInstance();
        time_calendar.setTime(new Date(time));
        Calendar current_calendar = Calendar.getInstance();
        current_calendar.setTime(new Date(System.currentTimeMillis()));
        // Only same-year pairs can give 今天 or 昨天. For a time on the last day of the previous year,
        // the years differ, so it falls through to the full date.
        if (current_calendar.get(Calendar.YEAR) == time_calendar
                .get(Calendar.YEAR)) {
            int day = current_calendar.get(Calendar.DAY_OF_YEAR)
                    - time_calendar.get(Calendar.DAY_OF_YEAR);
            if (day == 1) {
                return "昨天 " + long2String(time, new SimpleDateFormat("HH:mm"));
            } else if (day == 0) {
                return "今天 " + long2String(time, new SimpleDateFormat("HH:mm"));
            }
        }
        return long2String(time, dateFormatyyyyMMddHHmm);
    }

    /**
     * create timer.must use t.cancel() to release timer thread
     */
    public static Timer createTimer(String name) {
        // Example: a name of "poll" on the third call gives a thread named TM-2poll. A null or
        // empty name adds nothing after the counter.
        return new Timer(TIMER_SUFFIX + id.getAndIncrement() + (TextUtils.isEmpty(name) ? "" : name));
    }

    /**
     * 00:03:01 this format
     */
    public static String stringForTime(long timeMs) {
        StringBuilder stringBuilder;
        // The input is treated as seconds, not milliseconds: 181 gives 03:01, 59 gives 00:59, and
        // 3781 gives 01:03:01.
        long totalSeconds = timeMs;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        String dateString;
        if (hours >= 1) {
            stringBuilder = new StringBuilder();
            dateString = stringBuilder.append(String.format("%02d:%02d:%02d", hours, minutes, seconds)).toString();
        } else if (minutes < 1) {
            stringBuilder = new StringBuilder();
            dateString = stringBuilder.append(String.format("00:%02d", seconds)).toString();
        } else {
            stringBuilder = new StringBuilder();
            dateString = stringBuilder.append(String.format("%02d:%02d", minutes, seconds)).toString();
        }
        return dateString;
    }

    public static String stringForTimeChs(int durationSec) {
        int second = 0;
        int minute = 0;
        int hour = 0;

        // Example: 3725 s gives hour 1, minute 2, second 5, printed 01时02分05秒. 125 s gives 02分05秒,
        // because the hour is left out when it is zero while minutes are always printed.
        if (durationSec >= 60 * 60) {
            hour = durationSec / 60 / 60;

            if (durationSec % (60 * 60) != 0) {
                // 不足一小时的部分

                if (durationSec % (60 * 60) >= 60) {
                    // 有分钟

                    minute = durationSec % (60 * 60) / 60;

                    if (durationSec % (60 * 60) % 60 != 0) {
                        // 有秒
                        second = durationSec % (60 * 60) % 60;
                    }
                } else {
                    // 不足一分钟，只有秒
                    second = durationSec % (60 * 60);
                }
            }
        } else {
            minute = durationSec / 60;

            if (durationSec % 60 != 0) {
                second = durationSec % 60;
            }
        }

        String hourStr = (hour < 10) ? "0" + hour : hour + "";
        String minuteStr = (minute < 10) ? "0" + minute : minute + "";
        String secondStr = (second < 10) ? "0" + second : second + "";

        StringBuilder sb = new StringBuilder();

        if (hour != 0) {
            sb.append(hourStr + "时");
        }

        sb.append(minuteStr + "分");
        sb.append(secondStr + "秒");

        return sb.toString();
    }

    /**
     * 格式化时间。
     */
    public static String formatTime(int second) {
        StringBuilder stringBuilder = new StringBuilder();
        final int minutes = second / 60;
        final int seconds = second % 60;

        // Minutes are not capped at 60, so 3725 s prints 62:05. Because minutes / 10 can exceed 9,
        // 6000 s prints 100:00.
        if (minutes < 10) {
            stringBuilder.append("0" + minutes + ":");
        } else {
            stringBuilder.append((minutes / 10) + "" + (minutes % 10) + ":");
        }

        if (seconds < 10) {
            stringBuilder.append("0" + seconds);
        } else {
            stringBuilder.append((seconds / 10) + "" + (seconds % 10));
        }

        return stringBuilder.toString();
    }

    // 把日期字符串转换为Date对象
    // 格式为 EEE, dd MMM yyyy HH:mm:ss 'GMT'，或秒级时间戳
    public static Date formatGMT(String date) {
        // A string without GMT is read as a seconds timestamp, and text that is not a number
        // returns null.
        if (date.indexOf("GMT") < 0) {
            try {
                Long timeStr = Long.valueOf(date);
                return new Date(timeStr * 1000);
            } catch (Exception e) {
                return null;
            }
        }

        // Locale.US lets English day and month names parse on any device. 'GMT' is matched as
        // literal text, and fields are read in GMT.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return sdf.parse(date.trim());
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * date1时间大于date2的时间返回true，否则false
     */
    public static boolean compare(Date date1, Date date2) {
        // Returns true only when date1 is strictly later. Equal times or a null argument give
        // false.
        if (date1 != null && date2 != null) {
            long now1 = date1.getTime();
            long now2 = date2.getTime();
            return now1 - now2 > 0 ? true : false;
        }
        return false;
    }

    public static Date getStardTime(String time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                STARD_FROMAT);
        try {
            return simpleDateFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Treats the value as seconds since the epoch. A null argument fails to unbox inside the try,
     * and that exception is caught, so null is returned.
     */
    public static Date getStardTime(Long time) {
        Date date;
        try {
            date = new Date(time * 1000);
        } catch (Exception e) {
            e.printStackTrace();
            date = null;
        }
        return date;
    }

    public static String getCurrentTime() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                STARD_FROMAT);
        return simpleDateFormat.format(new Date());
    }

    public static boolean compareDateByLong(long date1, long date2, int offset) {
        // offset is added to date2 in the same units as the timestamps, using long arithmetic.
        return date1 > (date2 + offset);
    }
}
