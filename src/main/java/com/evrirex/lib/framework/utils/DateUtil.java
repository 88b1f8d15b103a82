/*
 * Formats a Date as year-month-day, building a fresh SimpleDateFormat on each call, so no
 * formatter is shared between threads.
 */
package com.evrirex.lib.framework.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtil {

    /**
     * yyyy-MM-dd，date为null返回空串
     */
    public static String formatYMD(Date date) {
        return date == null ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
    }
}
