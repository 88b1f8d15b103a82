/*
 * Static helpers for the unified log. They cover a shared single-thread executor, key-value map
 * building, timestamp formatting, type names, appending lines to files, and reporting then
 * resetting the previous process's log counters kept in preferences. getThreadPool and the
 * path-based writeTxtToFile both synchronize on the class, so creating the executor and writing a
 * file never overlap.
 */
package com.evrirex.lib.unifylog;

import android.text.TextUtils;

import com.evrirex.lib.cache.sharePrefrence.SharePrefrenceCache;
import com.evrirex.lib.framework.utils.DefaultThreadFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 统一日志的工具方法
 */
public class UnifyLogUtil {

    private static ExecutorService sThreadPool;

    /**
     * 日志写入、计数用的单线程池，保证顺序
     */
    public static synchronized ExecutorService getThreadPool() {
        // Created lazily on the first call. Later calls return the same executor.
        if (sThreadPool == null) {
            sThreadPool = Executors.newSingleThreadExecutor(new DefaultThreadFactory("unifylog"));
        }
        return sThreadPool;
    }

    /**
     * 按"键, 值, 键, 值…"组成Map，落单的键对应空串
     */
    public static Map<String, String> buildMap(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        // Steps by two. For example, ("a","1","b") gives {a=1, b=""}. A repeated key keeps its
        // last value.
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put(keyValues[i], i + 1 < keyValues.length ? keyValues[i + 1] : "");
        }
        return map;
    }

    private static String format(String pattern, long time) {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe. Locale.US
        // keeps the digits ASCII whatever the device locale is, and the default time zone applies.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    public static String getFormatTime(long time) {
        return format("yyyy-MM-dd HH:mm:ss.SSS", time);
    }

    public static String getFormatTimeNoDate(long time) {
        return format("HH:mm:ss", time);
    }

    public static String getFormatDate(long time) {
        return format("yyyy-MM-dd", time);
    }

    /**
     * 埋点业务类型：0 pv，1 click，2 show，3 launch，4 push
     */
    public static String getBuryType(int type) {
        // Any other value, including a negative one, falls back to "bury".
        switch (type) {
            case 0:
                return "pv";
            case 1:
                return "click";
            case 2:
                return "show";
            case 3:
                return "launch";
            case 4:
                return "push";
            default:
                return "bury";
        }
    }

    public static String getLiveLogType(int businessCode) {
        // For example, 12 gives "livebus_12".
        return "livebus_" + businessCode;
    }

    public static void writeTxtToFile(String content, String dirPath, String fileName) {
        // new File(dirPath, fileName) joins the two parts with the platform separator.
        writeTxtToFile(content, new File(dirPath, fileName).getPath());
    }

    /**
     * 追加一行到文件，目录不存在时创建
     */
    public static synchronized void writeTxtToFile(String content, String filePath) {
        // Null content or an empty path writes nothing. Empty content still writes a newline.
        if (content == null || TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        // The result of mkdirs is not checked. If the directory cannot be made, opening the stream
        // throws and the IOException below is printed.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream os = null;
        try {
            // Append mode: each call adds the content as UTF-8 plus one newline.
            os = new FileOutputStream(file, true);
            os.write((content + "\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The six counters that are summed, reported and reset. The two detail strings are reported
     * but not counted.
     */
    private static final String[] SESSION_COUNTERS = {
            UnifyLogConstants.SP_LAST_SESSION_LOG_COUNT_OTHER,
            UnifyLogConstants.SP_LAST_SESSION_LOG_UPLOAD_COUNT_OTHER,
            UnifyLogConstants.SP_LAST_SESSION_LOG_UPSUCCESS_OTHER,
            UnifyLogConstants.SP_LAST_SESSION_LOG_ERROR_COUNT,
            UnifyLogConstants.SP_LAST_SESSION_LOG_COUNT_MONITOR,
            UnifyLogConstants.SP_LAST_SESSION_LOG_UPLOAD_COUNT_MONITOR,
    };

    /**
     * 上报上一次进程记录的日志计数（写入、读取、上传成功、出错）与明细，然后清零
     */
    public static void uploadLastProsessLogInfo(SharePrefrenceCache cache) {
        Map<String, String> map = new HashMap<>();
        int total = 0;
        for (String key : SESSION_COUNTERS) {
            int count = cache.getInt(key, 0);
            total += count;
            map.put(key, String.valueOf(count));
        }
        map.put(UnifyLogConstants.SP_LAST_SESSION_LOG_DETAIL, cache.getString(UnifyLogConstants.SP_LAST_SESSION_LOG_DETAIL, ""));
        map.put(UnifyLogConstants.SP_LAST_SESSION_MONITOR_DETAIL, cache.getString(UnifyLogConstants.SP_LAST_SESSION_MONITOR_DETAIL, ""));
        // A report is logged only when some counter is non-zero. Detail strings alone do not
        // trigger one.
        if (total > 0) {
            UnifyLog.simpleSysLog("last_session_log", map);
        }
        // The reset runs whether or not a report was sent, so each session's counts are reported
        // at most once.
        for (String key : SESSION_COUNTERS) {
            cache.putInt(key, 0, true);
        }
        cache.putString(UnifyLogConstants.SP_LAST_SESSION_LOG_DETAIL, "", true);
        cache.putString(UnifyLogConstants.SP_LAST_SESSION_MONITOR_DETAIL, "", true);
    }
}
