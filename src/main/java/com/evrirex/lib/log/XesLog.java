/*
 * Central logging pipeline. The public level methods feed one log path, which does nothing until
 * XesLogManager reports it is initialized. That path prefixes the tag and renders the body
 * objects. It then sends the text, optionally headed by thread and stack information, to each
 * printer. Separately, it can pass the plain body to a file printer that uses the configured path
 * and retention time. The config comes from the XesLogManager singleton on every call.
 */
package com.evrirex.lib.log;

import android.text.TextUtils;

import com.evrirex.lib.log.newlog.XesFileLogPrinter;
import com.evrirex.lib.log.newlog.XesLogConfig;
import com.evrirex.lib.log.newlog.XesLogManager;
import com.evrirex.lib.log.newlog.XesLogPrinter;
import com.evrirex.lib.log.newlog.XesStackTraceUtil;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static android.util.Log.ASSERT;
import static android.util.Log.DEBUG;
import static android.util.Log.ERROR;
import static android.util.Log.INFO;
import static android.util.Log.VERBOSE;
import static android.util.Log.WARN;

/**
 * 日志类
 *
 */
public class XesLog {

    /**
     * Prepended to every tag, including the global tag, since untagged calls route through the
     * tagged overload.
     */
    private static String DEFAULT_PREFIX = "nextapplog_";

    private static final String XES_LOG_PACKAGE;

    static {
        String classArrs = XesLog.class.getName();
        // Keeps the package name with its trailing dot, e.g. "com.evrirex.lib.log.", so stack
        // trimming can skip frames from this logging code.
        XES_LOG_PACKAGE = classArrs.substring(0, classArrs.lastIndexOf('.') + 1);
    }

    public static void v(Object... objects) {
        log(VERBOSE, objects);
    }

    public static void vt(String tag, Object... object) {
        log(VERBOSE, tag, object);
    }

    public static void d(Object... objects) {
        log(DEBUG, objects);
    }

    public static void dt(String tag, Object... objects) {
        log(DEBUG, tag, objects);
    }

    public static void i(Object... objects) {
        log(INFO, objects);
    }

    public static void it(String tag, Object... objects) {
        log(INFO, tag, objects);
    }

    public static void w(Object... objects) {
        log(WARN, objects);
    }

    public static void wt(String tag, Object... objects) {
        log(WARN, tag, objects);
    }

    public static void e(Object... objects) {
        log(ERROR, objects);
    }

    public static void et(String tag, Object... objects) {
        log(ERROR, tag, objects);
    }

    public static void a(Object... objects) {
        log(ASSERT, objects);
    }

    public static void at(String tag, Object... objects) {
        log(ASSERT, tag, objects);
    }

    /**
     * Messages are dropped silently while XesLogManager.isInitted is false. The global tag then
     * gets the same prefix as explicit tags.
     */
    private static void log(int type, Object... objects) {
        if (XesLogManager.isInitted) {
            log(type, XesLogManager.getInstance().getConfig().getGlobalTag(), objects);
        }
    }

    private static void log(int type, String tag, Object... objects) {
        if (XesLogManager.isInitted) {
            log(XesLogManager.getInstance().getConfig(), type, DEFAULT_PREFIX + tag, objects);
        }
    }

    /**
     * Returns null when the configured path is empty or is not a directory.
     */
    public static List<File> getAllLogFiles() {

        String patch = XesLogManager.getInstance().getConfig().getLogpatch();

        if (!TextUtils.isEmpty(patch) && new File(patch).isDirectory()) {
            return Arrays.asList(new File(patch).listFiles());
        }
        return null;
    }

    public static String getLogFilePath() {
        return XesLogManager.getInstance().getConfig().getLogpatch();
    }

    private static void log(XesLogConfig config, int type, String tag, Object... objects) {

        // The body is rendered before the enable check. With enable() false and enableLog2File()
        // true, only the file printer receives it.
        String body = parseBody(objects, config);

        if (config.enable()) {
            StringBuilder textBuilder = new StringBuilder();
            if (config.includeThread()) {
                String thread = XesLogConfig.XES_THREAD_FORMATTER.format(Thread.currentThread());
                textBuilder.append(thread).append("\n");
            }
            // Stack frames are added only for WARN and above (WARN, ERROR, ASSERT in
            // android.util.Log). The package prefix and depth are passed to the cropper.
            if (config.stackTraceDepth() > 0 && type >= WARN) {
                StackTraceElement[] stackTrace = XesStackTraceUtil.getCroppedRealStackTrack(new Throwable().getStackTrace(), XES_LOG_PACKAGE, config.stackTraceDepth());
                String stackTraceFormat = XesLogConfig.XES_STACK_TRACE_FORMATTER.format(stackTrace);
                textBuilder.append(stackTraceFormat).append("\n");

            }
            textBuilder.append(body);
            // Printers set on the config take priority over the manager's list.
            List<XesLogPrinter> printerList = null;
            if (config.printers() != null) {
                printerList = Arrays.asList(config.printers());
            } else {
                printerList = XesLogManager.getInstance().getPrinterList();
            }

            // Returning here also skips the file write below.
            if (printerList == null) return;

            for (XesLogPrinter printer : printerList) {
                printer.print(config, type, tag, textBuilder.toString());
            }
        }
        // The file printer gets the bare body, without thread or stack headers.
        if (config.enableLog2File()) {
            XesFileLogPrinter.getInstance(config.getLogpatch(), config.getRetentionTime()).print(config, type, tag, body);
        }

    }

    /**
     * With a JSON parser, the whole array goes through it. If it throws, the failure is reported
     * through PrivateLogger and the code falls back to joining. The fallback skips nulls and joins
     * the rest with ";". For example, {"a", null, 5} gives "a;5", and null or empty input gives
     * "".
     */
    private static String parseBody(Object[] objects, XesLogConfig config) {
        try {
            if (config.injectJsonParser() != null) {
                return config.injectJsonParser().toJson(objects);
            }
        } catch (Exception e) {
            PrivateLogger.error(e.getMessage());
        }
        // 无 JSON 解析器或解析失败时，逐个拼接对象
        StringBuilder builder = new StringBuilder();
        if (objects != null) {
            for (Object object : objects) {
                if (object != null) {
                    builder.append(object.toString()).append(";");
                }
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
        }
        return builder.toString();
    }

}
