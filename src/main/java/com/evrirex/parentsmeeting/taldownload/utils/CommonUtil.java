package com.evrirex.parentsmeeting.taldownload.utils;

import java.util.Locale;

public class CommonUtil {

    /**
     * Key of a download: md5 of url plus file path.
     */
    public static String getKey(String url, String filePath) {
        return MD5Utils.md5(url + "_" + filePath);
    }

    /**
     * Name of a download from its main address and backups, the same for the same addresses.
     */
    public static String getTaskName(String url, String[] backupUrls) {
        StringBuilder sb = new StringBuilder(String.valueOf(url));
        if (backupUrls != null) {
            for (String backup : backupUrls) {
                sb.append(",").append(backup);
            }
        }
        return MD5Utils.md5(sb.toString());
    }

    public static String getThreadTaskKey(String taskKey) {
        return "thread_task_" + taskKey;
    }

    public static String getThreadInfoKey(String taskKey) {
        return "thread_info_" + taskKey;
    }

    /**
     * Class name of the target; a Class target gives its own name; null gives "null".
     */
    public static String getTargetName(Object target) {
        if (target == null) {
            return "null";
        }
        if (target instanceof Class) {
            return ((Class<?>) target).getName();
        }
        return target.getClass().getName();
    }

    public static String getClassName(Object obj) {
        return obj == null ? "null" : obj.getClass().getSimpleName();
    }

    /**
     * Size in b, kb, mb, gb or tb with two decimals, e.g. 1536 gives "1.50kb"; negatives give "0b".
     */
    public static String formatFileSize(double size) {
        if (size < 0) {
            return "0b";
        }
        String[] units = {"b", "kb", "mb", "gb", "tb"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? (long) size + units[0] : String.format(Locale.US, "%.2f%s", size, units[unit]);
    }
}
