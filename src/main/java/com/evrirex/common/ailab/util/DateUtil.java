/*
 * Returns a Date built from the current UTC+8 wall-clock time read as device-local time, so it
 * equals the true instant only on UTC+8 devices.
 */
package com.evrirex.common.ailab.util;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.Date;

public class DateUtil {

    public static Date getCurrentDate() {
        // 创建东八区时间
        LocalDateTime currentTimeZone = LocalDateTime.now(ZoneOffset.of("+8"));

        return Date.from(currentTimeZone.atZone(ZoneId.systemDefault()).toInstant());
    }
}
