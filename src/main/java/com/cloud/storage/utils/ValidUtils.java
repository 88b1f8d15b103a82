/*
 * Argument checks that throw CloudStorageException with the caller's message, plus clamping of a
 * token duration in seconds into a fixed range.
 */
package com.cloud.storage.utils;

import com.cloud.storage.exception.CloudStorageException;

import org.apache.commons.lang3.StringUtils;

/**
 * 参数校验, 不通过时抛出 CloudStorageException
 */
public class ValidUtils {

    /**
     * All three are seconds: one hour, fifteen minutes and twelve hours.
     */
    public static final int DEFAULT_DURATION_SECONDS = 3600;
    public static final int MIN_DURATION_SECONDS = 900;
    public static final int MAX_DURATION_SECONDS = 43200;

    public static void rejectBlank(String value, String message) {
        // Blank covers null, empty and whitespace-only strings.
        if (StringUtils.isBlank(value)) {
            throw new CloudStorageException(message);
        }
    }

    public static void rejectNull(Object value, String message) {
        if (value == null) {
            throw new CloudStorageException(message);
        }
    }

    /**
     * A missing duration means one hour; others are clamped into 15 minutes .. 12 hours.
     */
    public static Integer validDurationSeconds(Integer duration) {
        if (duration == null) {
            return DEFAULT_DURATION_SECONDS;
        }
        // For example, 300 becomes 900, 50000 becomes 43200, and 7200 stays 7200.
        return Math.max(MIN_DURATION_SECONDS, Math.min(MAX_DURATION_SECONDS, duration));
    }
}
