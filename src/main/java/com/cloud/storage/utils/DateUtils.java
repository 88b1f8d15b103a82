/*
 * Formats instants in UTC for request headers and policy expirations. A private helper builds a
 * new formatter per call, and the public methods differ only in which instant and which pattern
 * they pass.
 */
package com.cloud.storage.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 时间工具: 请求头 x-tss-date 用 yyyyMMdd'T'HHmmss'Z', 策略过期时间用 ISO8601, 均为 UTC
 */
public class DateUtils {

    private static final String HEADER_PATTERN = "yyyyMMdd'T'HHmmss'Z'";
    private static final String ISO_PATTERN = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    private static String format(String pattern, Date date) {
        // A new SimpleDateFormat per call means no formatter is shared between threads, since that
        // class is not thread-safe.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // UTC makes the text the same on every device zone, and Locale.US keeps ASCII digits.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    public static String getCurrentTimeByCalendar() {
        return format(HEADER_PATTERN, Calendar.getInstance().getTime());
    }

    /**
     * Formats a corrected (server-aligned) time, given as epoch milliseconds.
     */
    public static String getCorrectionTimeByCalendar(long timestamp) {
        // The timestamp is taken as epoch milliseconds, so the caller supplies any correction
        // already applied.
        return format(HEADER_PATTERN, new Date(timestamp));
    }

    public static String getCurrentTimeByCalendarAddSeconds(int seconds) {
        Calendar calendar = Calendar.getInstance();
        // A negative value moves the time back, and the result uses the ISO pattern rather than
        // the header pattern.
        calendar.add(Calendar.SECOND, seconds);
        return format(ISO_PATTERN, calendar.getTime());
    }

    /**
     * 东八区当前时间 (毫秒)
     */
    public static long getCurrentTimeEasternEightTimeZone() {
        return Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00")).getTimeInMillis();
    }
}
