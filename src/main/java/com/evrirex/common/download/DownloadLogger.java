/*
 * Turns download, unpacking, file-check and course-loading events into single-line text messages
 * and routes each one to one of two sinks chosen by AppConfig.isPulish. Each reporter builds its
 * text with a StringBuilder as a tag followed by space-separated key=value fields, then passes it
 * to post_debug_log. The exceptions are on_userdata_right and on_userdata_fatal, which do the same
 * routing themselves under a separate key. When the flag is false the text goes to
 * ResourcesPrinter. When it is true the text is wrapped in a one-entry map and sent through
 * UmsAgentManager.umsAgentDebug with LogerTag.DEBUG_DOWNLOAD_RESOURCES, provided BaseApplication
 * has an instance. Two helpers, array_to_string and getExceptStack, render module arrays and
 * exception stacks for field values, and the class keeps no mutable state, so calls need no set
 * order.
 */
package com.evrirex.common.download;

import com.evrirex.common.base.BaseApplication;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.logerhelper.LogerTag;
import com.evrirex.common.resources.ResourcesPrinter;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * Only static members are declared, so callers use the class directly without creating an
 * instance.
 */
public class DownloadLogger {
    /**
     * Map key under which post_debug_log stores each message when the text is sent as an analytics
     * event.
     */
    static final String resources_debug_data = "resources_debug_data_v6";
    /**
     * Map key used only by on_userdata_right and on_userdata_fatal, which keeps those two events
     * apart from the debug messages that share the same event tag.
     */
    static final String resources_users_data = "resources_users_data_v6";

    /**
     * Reports the user-data success event: the fixed text is either printed or sent under
     * resources_users_data rather than resources_debug_data. That key difference is why it cannot
     * go through post_debug_log, which hardcodes the debug key.
     */
    public static void on_userdata_right() {
        // Both branches read the same flag, so in a given call either the local print or the
        // analytics send runs, not both.
        if (!AppConfig.isPulish) {
            ResourcesPrinter.print("on_userdata_right");
        }
        if (AppConfig.isPulish) {
            BaseApplication baseApplication = BaseApplication.getInstance();
            // With no application instance the event is dropped without any output, not even the
            // local print.
            if (baseApplication != null) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(resources_users_data, "on_userdata_right");
                UmsAgentManager.umsAgentDebug(baseApplication.getApplication(), LogerTag.DEBUG_DOWNLOAD_RESOURCES, map);
            }
        }
    }

    /**
     * Failure counterpart of on_userdata_right, differing only in the value stored under
     * resources_users_data.
     */
    public static void on_userdata_fatal() {
        if (!AppConfig.isPulish) {
            ResourcesPrinter.print("on_userdata_fatal");
        }
        if (AppConfig.isPulish) {
            BaseApplication baseApplication = BaseApplication.getInstance();
            if (baseApplication != null) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(resources_users_data, "on_userdata_fatal");
                UmsAgentManager.umsAgentDebug(baseApplication.getApplication(), LogerTag.DEBUG_DOWNLOAD_RESOURCES, map);
            }
        }
    }

    /**
     * Single routing point for every other reporter: a false isPulish prints the message locally,
     * while a true one sends it as a one-entry map keyed by resources_debug_data. Nothing is
     * returned and no exception is caught here, so a failure inside the printer or the agent
     * reaches the caller.
     */
    private static void post_debug_log(String message) {
        if (!AppConfig.isPulish) {
            ResourcesPrinter.print(message);
        }
        if (AppConfig.isPulish) {
            BaseApplication baseApplication = BaseApplication.getInstance();
            // getInstance may give null; in that case the message is lost silently instead of
            // falling back to the printer.
            if (baseApplication != null) {
                // A new map is built per call, so one message's map is never shared with or
                // changed by a later message.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(resources_debug_data, message);
                UmsAgentManager.umsAgentDebug(baseApplication.getApplication(), LogerTag.DEBUG_DOWNLOAD_RESOURCES, map);
            }
        }
    }

    /**
     * Computes the file's MD5 through XesFileUtils first, then records the absolute path, that
     * hash and File.length(). file must not be null, because getAbsolutePath and length are called
     * on it directly.
     */
    public static void decodeImageFatal(File file) {
        String md5 = XesFileUtils.getFileMD5ToString(file);
        StringBuilder builder = new StringBuilder("decodeImageFatal");
        builder.append(" path=");
        builder.append(file.getAbsolutePath());
        builder.append(" md5=");
        builder.append(md5);
        builder.append(" len=");
        // The length is in bytes, and File.length() reads 0 for a file that does not exist; for
        // example, a 2 KB file appends len=2048.
        builder.append(file.length());
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * Message shape is: debug_configureFatal error=<stack> url=<url> retry=<n>. The stack from
     * getExceptStack spans several lines, so the url and retry fields land after its last line
     * rather than on the first.
     */
    public static void debug_configureFatal(Exception err, String url, int retry) {
        StringBuilder builder = new StringBuilder("debug_configureFatal");
        builder.append(" error=");
        // err must be non-null, because getExceptStack calls printStackTrace on it directly.
        builder.append(getExceptStack(err));
        builder.append(" url=");
        builder.append(url);
        builder.append(" retry=");
        builder.append(retry);
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * Same field order as debug_configureFatal under its own tag; the retry count is printed as a
     * plain decimal int.
     */
    public static void debug_resInitFatal(Exception err, String url, int retry) {
        StringBuilder builder = new StringBuilder("debug_resInitFatal");
        builder.append(" error=");
        builder.append(getExceptStack(err));
        builder.append(" url=");
        builder.append(url);
        builder.append(" retry=");
        builder.append(retry);
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * Carries only url and retry fields, so unlike the two methods above it needs no exception.
     */
    public static void debug_resInitRetry(String url, int retry) {
        StringBuilder builder = new StringBuilder("debug_resInitFatal");
        builder.append(" url=");
        builder.append(url);
        builder.append(" retry=");
        builder.append(retry);
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * Only the stack is recorded; no url or retry count is taken.
     */
    public static void debug_courseInitFatal(Exception err) {
        StringBuilder builder = new StringBuilder("debug_courseInitFatal");
        builder.append(" error=");
        builder.append(getExceptStack(err));
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * Emits just its tag text with no fields, since nothing is appended to the literal.
     */
    public static void debug_courseInitFaliure() {
        StringBuilder builder = new StringBuilder("debug_courseInitFaliure");
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * Like debug_courseInitFaliure, this is a bare tag with no fields.
     */
    public static void debug_courseInitError() {
        StringBuilder builder = new StringBuilder("debug_courseInitError");
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * The error string is appended as given; a null argument becomes the text null through
     * StringBuilder.append, and the same holds for every String field in this class.
     */
    public static void debugFileHasLost(String error) {
        StringBuilder builder = new StringBuilder("debugFileHasLost");
        builder.append(" error=");
        builder.append(error);
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * Free-form pass-through: whatever text the caller built is placed after debug= unchanged.
     */
    public static void debugDownloads(String debug) {
        StringBuilder builder = new StringBuilder("debugDownloads");
        builder.append(" debug=");
        builder.append(debug);
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * Adds a path field to the debugFileHasLost shape, so the affected location appears in the
     * message.
     */
    public static void debugFileIsLost(String error, String path) {
        StringBuilder builder = new StringBuilder("debugFileIsLost");
        builder.append(" error=");
        builder.append(error);
        builder.append(" path=");
        builder.append(path);
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * Success and loading reports share this path-only shape and differ only by tag.
     */
    public static void on_course_success(String path) {
        StringBuilder builder = new StringBuilder("on_course_success");
        builder.append(" path=");
        builder.append(path);
        String message = builder.toString();
        post_debug_log(message);
    }

    public static void on_course_loading(String path) {
        StringBuilder builder = new StringBuilder("on_course_loading");
        builder.append(" path=");
        builder.append(path);
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * The id is rendered in hex by Integer.toHexString, so 2131427356 gives 7f0b001c. A negative
     * id such as -1 gives ffffffff because the int is printed as unsigned.
     */
    public static void appDebug_getLayout(String layout, int id) {
        StringBuilder builder = new StringBuilder("appDebug_getLayout");
        builder.append(" layout=");
        builder.append(layout);
        builder.append(" id=");
        builder.append(Integer.toHexString(id));
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * Records only the library name, appended as given.
     */
    public static void appDebug_libIsNull(String libname) {
        StringBuilder builder = new StringBuilder("appDebug_libIsNull");
        builder.append(" libname=");
        builder.append(libname);
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * Field order is module, fileUrl, then the multi-line stack last, which keeps the single-line
     * fields together on the message's first line.
     */
    public static void appDebug_httpError(String module, String fileUrl, Exception err) {
        StringBuilder builder = new StringBuilder("appDebug_httpError");
        builder.append(" module=");
        builder.append(module);
        builder.append(" fileUrl=");
        builder.append(fileUrl);
        builder.append(" stack=");
        builder.append(getExceptStack(err));
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * md51 and md52 are written before file, in that order and exactly as passed; no comparison
     * between them is made here.
     */
    public static void appDebug_fileError(String file, String md51, String md52) {
        StringBuilder builder = new StringBuilder("appDebug_fileError");
        builder.append(" md51=");
        builder.append(md51);
        builder.append(" md52=");
        builder.append(md52);
        builder.append(" file=");
        builder.append(file);
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * Records both md51 and md52 together with filelen and the switchUrl flag; the long prints as
     * decimal and the boolean as true or false.
     */
    public static void appDebug_checkFatal(String module, String url, String md51, String md52, long filelen, boolean switchUrl) {
        StringBuilder builder = new StringBuilder("appDebug_checkFatal");
        builder.append(" module=");
        builder.append(module);
        builder.append(" url=");
        builder.append(url);
        builder.append(" md51=");
        builder.append(md51);
        builder.append(" md52=");
        builder.append(md52);
        builder.append(" filelen=");
        builder.append(filelen);
        builder.append(" switchUrl=");
        builder.append(switchUrl);
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * Module-only outcome report; appDebug_downFatal below has the same shape and differs just in
     * tag.
     */
    public static void appDebug_downRight(String module) {
        StringBuilder builder = new StringBuilder("appDebug_downRight");
        builder.append(" module=");
        builder.append(module);
        String message = builder.toString();
        post_debug_log(message);
    }

    public static void appDebug_downFatal(String module) {
        StringBuilder builder = new StringBuilder("appDebug_downFatal");
        builder.append(" module=");
        builder.append(module);
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * srcFile and dirFile must both be non-null, because their absolute paths are read directly;
     * err must be non-null for getExceptStack.
     */
    public static void appDebug_uncompress(String module, String fileUrl,
                                           File srcFile, File dirFile, Exception err) {
        StringBuilder builder = new StringBuilder("appDebug_uncompress");
        builder.append(" module=");
        builder.append(module);
        builder.append(" fileUrl=");
        builder.append(fileUrl);
        builder.append(" srcFile=");
        builder.append(srcFile.getAbsolutePath());
        builder.append(" dirFile=");
        builder.append(dirFile.getAbsolutePath());
        builder.append(" stack=");
        builder.append(getExceptStack(err));
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * Records the module and full stack, with the same non-null rule on err as the other
     * stack-taking methods.
     */
    public static void appDebug_initSubFile(String module, Exception err) {
        StringBuilder builder = new StringBuilder("appDebug_initSubFile");
        builder.append(" module=");
        builder.append(module);
        builder.append(" stack=");
        builder.append(getExceptStack(err));
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * Two overloads share the tag appDebug_fileHasLost: this one logs a stack and the next one a
     * lost string, so a reader tells them apart by the stack= or lost= field.
     */
    public static void appDebug_fileHasLost(String module, Exception err) {
        StringBuilder builder = new StringBuilder("appDebug_fileHasLost");
        builder.append(" module=");
        builder.append(module);
        builder.append(" stack=");
        builder.append(getExceptStack(err));
        String message = builder.toString();
        post_debug_log(message);
    }

    public static void appDebug_fileHasLost(String module, String lost) {
        StringBuilder builder = new StringBuilder("appDebug_fileHasLost");
        builder.append(" module=");
        builder.append(module);
        builder.append(" lost=");
        builder.append(lost);
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * dirFile and err must be non-null, for the same reasons as in appDebug_uncompress.
     */
    public static void appDebug_buildConfig(String module, File dirFile, Exception err) {
        StringBuilder builder = new StringBuilder("appDebug_buildConfig");
        builder.append("  module=");
        builder.append(module);
        builder.append(" dirFile=");
        builder.append(dirFile.getAbsolutePath());
        builder.append(" stack=");
        builder.append(getExceptStack(err));
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * dstFile needs a parent path: getParentFile returns null for a bare name, and parent.exists()
     * would then throw NullPointerException.
     */
    public static void appDebug_renameFile(File srcFile, File dstFile) {
        File parent = dstFile.getParentFile();
        // b1 to b3 snapshot source, destination and parent existence before any text is built.
        boolean b1 = srcFile.exists();
        boolean b2 = dstFile.exists();
        boolean b3 = parent.exists();
        StringBuilder builder = new StringBuilder("appAttach_renameFile");
        builder.append(" srcFile=");
        // srcFile= and dstFile= record existence results, not paths, from fresh exists() calls. If
        // the file system changes in between, they can differ from b1 and b2.
        builder.append(srcFile.exists());
        builder.append(" dstFile=");
        builder.append(dstFile.exists());
        builder.append(" b1=");
        builder.append(b1);
        builder.append(" b2=");
        builder.append(b2);
        builder.append(" b3=");
        builder.append(b3);
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * file and err must be non-null; both the absolute path and the full stack are recorded.
     */
    public static void appDebug_deleteFile(File file, Exception err) {
        StringBuilder builder = new StringBuilder("appAttach_deleteFile");
        builder.append(" file=");
        builder.append(file.getAbsolutePath());
        builder.append(" stack=");
        builder.append(getExceptStack(err));
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * Converts a byte count to megabytes and grades it: warn is 0 below 50 MB, 1 from 50 up to
     * under 100, and 2 at 100 or more. For example, 62914560 bytes gives stream=60.00 and warn=1.
     */
    public static void appDebug_streamSize(String module, String url, long length) {
        // The division runs in double by 1048576 before narrowing to float, so large long lengths
        // convert without integer truncation.
        float size = (float) (length / (1024.0 * 1024.0));
        // The pattern always prints two decimal places, so 1572864 bytes prints 1.50 and 1000
        // bytes prints 0.00.
        DecimalFormat df = new DecimalFormat("0.00");
        String warn = "0";
        // The highest threshold is checked first so that a size of 120 lands in grade 2 rather
        // than 1.
        if (size >= 100) {
            warn = "2";
        } else if (size >= 50) {
            warn = "1";
        }
        StringBuilder builder = new StringBuilder("appDebug_streamSize");
        builder.append(" module=");
        builder.append(module);
        builder.append(" url=");
        builder.append(url);
        builder.append(" stream=");
        builder.append(df.format(size));
        builder.append(" warn=");
        builder.append(warn);
        String message = builder.toString();
        post_debug_log(message);
    }


    /**
     * Records the fail and exception strings exactly as given.
     */
    public static void appAttach_taldownload(String fail, String exception) {
        StringBuilder builder = new StringBuilder("appAttach_download");
        builder.append(" fail=");
        builder.append(fail);
        builder.append(" exception=");
        builder.append(exception);
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * Modules are flattened by array_to_string, so a null or empty array shows as modules=null.
     */
    public static void appAttach_download(String debugQueryId, String[] modules) {
        StringBuilder builder = new StringBuilder("appAttach_download");
        builder.append(" debugQueryId=");
        builder.append(debugQueryId);
        builder.append(" modules=");
        builder.append(array_to_string(modules));
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * Same debugQueryId-plus-modules shape as appAttach_download, under its own tag.
     */
    public static void appAttach_noconfig(String debugQueryId, String[] modules) {
        StringBuilder builder = new StringBuilder("appAttach_noconfig");
        builder.append(" debugQueryId=");
        builder.append(debugQueryId);
        builder.append(" modules=");
        builder.append(array_to_string(modules));
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * Same debugQueryId-plus-modules shape again, told apart only by its tag.
     */
    public static void appAttach_seriveDie(String debugQueryId, String[] modules) {
        StringBuilder builder = new StringBuilder("appAttach_seriveDie");
        builder.append(" debugQueryId=");
        builder.append(debugQueryId);
        builder.append(" modules=");
        builder.append(array_to_string(modules));
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * Modules variant of appAttach_clientErr; the int overload below reuses the tag.
     */
    public static void appAttach_clientErr(String debugQueryId, String[] modules) {
        StringBuilder builder = new StringBuilder("appAttach_clientErr");
        builder.append(" debugQueryId=");
        builder.append(debugQueryId);
        builder.append(" modules=");
        builder.append(array_to_string(modules));
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * Overload of appAttach_clientErr that takes an int what instead of modules; it uses the same
     * tag and prints what in decimal, so the field name separates the two.
     */
    public static void appAttach_clientErr(String debugQueryId, int what) {
        StringBuilder builder = new StringBuilder("appAttach_clientErr");
        builder.append(" debugQueryId=");
        builder.append(debugQueryId);
        builder.append(" what=");
        builder.append(what);
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * exceptionDec is taken as a ready string rather than an Exception, so no stack is captured
     * here.
     */
    public static void appAttach_CourseV2Task(String exceptionDec, String url) {
        StringBuilder builder = new StringBuilder("appAttach_CourseV2Task");
        builder.append(" exceptionDec=");
        builder.append(exceptionDec);
        builder.append(" url=");
        builder.append(url);
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * Success report with the debugQueryId-plus-modules shape; appAttach_failure below mirrors it.
     */
    public static void appAttach_success(String debugQueryId, String[] modules) {
        StringBuilder builder = new StringBuilder("appAttach_success");
        builder.append(" debugQueryId=");
        builder.append(debugQueryId);
        builder.append(" modules=");
        builder.append(array_to_string(modules));
        String message = builder.toString();
        post_debug_log(message);
    }

    public static void appAttach_failure(String debugQueryId, String[] modules) {
        StringBuilder builder = new StringBuilder("appAttach_failure");
        builder.append(" debugQueryId=");
        builder.append(debugQueryId);
        builder.append(" modules=");
        builder.append(array_to_string(modules));
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * Single-module attach reports from here on put debugQueryId first and module second.
     */
    public static void appAttach_downloaded(String debugQueryId, String module) {
        StringBuilder builder = new StringBuilder("appAttach_downloaded");
        builder.append(" debugQueryId=");
        builder.append(debugQueryId);
        builder.append(" module=");
        builder.append(module);
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * Same fields as appDebug_httpError with debugQueryId in front; err must be non-null.
     */
    public static void appAttach_httpError(String debugQueryId, String module, String fileUrl, Exception err) {
        StringBuilder builder = new StringBuilder("appAttach_httpError");
        builder.append(" debugQueryId=");
        builder.append(debugQueryId);
        builder.append(" module=");
        builder.append(module);
        builder.append(" fileUrl=");
        builder.append(fileUrl);
        builder.append(" stack=");
        builder.append(getExceptStack(err));
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * Module-level outcome for an attach request; appAttach_downFatal below shares the shape.
     */
    public static void appAttach_downRight(String debugQueryId, String module) {
        StringBuilder builder = new StringBuilder("appAttach_downRight");
        builder.append(" debugQueryId=");
        builder.append(debugQueryId);
        builder.append(" module=");
        builder.append(module);
        String message = builder.toString();
        post_debug_log(message);
    }

    public static void appAttach_downFatal(String debugQueryId, String module) {
        StringBuilder builder = new StringBuilder("appAttach_downFatal");
        builder.append(" debugQueryId=");
        builder.append(debugQueryId);
        builder.append(" module=");
        builder.append(module);
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * Field order is debugQueryId, md51, md52, then file last.
     */
    public static void appAttach_fileError(String debugQueryId, String file, String md51, String md52) {
        StringBuilder builder = new StringBuilder("appDebug_fileError");
        builder.append(" debugQueryId=");
        builder.append(debugQueryId);
        builder.append(" md51=");
        builder.append(md51);
        builder.append(" md52=");
        builder.append(md52);
        builder.append(" file=");
        builder.append(file);
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * Unlike appDebug_checkFatal, debugQueryId leads here and fileUrl comes after filelen.
     */
    public static void appAttach_checkFatal(String debugQueryId, String module, String md51, String md52, long filelen, String fileUrl, boolean switchUrl) {
        StringBuilder builder = new StringBuilder("appAttach_checkFatal");
        builder.append(" debugQueryId=");
        builder.append(debugQueryId);
        builder.append(" module=");
        builder.append(module);
        builder.append(" md51=");
        builder.append(md51);
        builder.append(" md52=");
        builder.append(md52);
        builder.append(" filelen=");
        builder.append(filelen);
        builder.append(" fileUrl=");
        builder.append(fileUrl);
        builder.append(" switchUrl=");
        builder.append(switchUrl);
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * Attach-side version of appDebug_uncompress, with the same non-null requirements on srcFile,
     * dirFile and err.
     */
    public static void appAttach_uncompress(String debugQueryId, String module, String fileUrl,
                                            File srcFile, File dirFile, Exception err) {
        StringBuilder builder = new StringBuilder("appAttach_uncompress");
        builder.append(" debugQueryId=");
        builder.append(debugQueryId);
        builder.append(" module=");
        builder.append(module);
        builder.append(" fileUrl=");
        builder.append(fileUrl);
        builder.append(" srcFile=");
        builder.append(srcFile.getAbsolutePath());
        builder.append(" dirFile=");
        builder.append(dirFile.getAbsolutePath());
        builder.append(" stack=");
        builder.append(getExceptStack(err));
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * Records debugQueryId, module and the stack of err, which must be non-null.
     */
    public static void appAttach_initSubFile(String debugQueryId, String module, Exception err) {
        StringBuilder builder = new StringBuilder("appAttach_initSubFile");
        builder.append(" debugQueryId=");
        builder.append(debugQueryId);
        builder.append(" module=");
        builder.append(module);
        builder.append(" stack=");
        builder.append(getExceptStack(err));
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * First of two appAttach_fileHasLost overloads sharing one tag; this one carries stack=.
     */
    public static void appAttach_fileHasLost(String debugQueryId, String module, Exception err) {
        StringBuilder builder = new StringBuilder("appAttach_fileHasLost");
        builder.append(" debugQueryId=");
        builder.append(debugQueryId);
        builder.append(" module=");
        builder.append(module);
        builder.append(" stack=");
        builder.append(getExceptStack(err));
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * Second overload, which carries a lost= string in place of a stack.
     */
    public static void appAttach_fileHasLost(String debugQueryId, String module, String lost) {
        StringBuilder builder = new StringBuilder("appAttach_fileHasLost");
        builder.append(" debugQueryId=");
        builder.append(debugQueryId);
        builder.append(" module=");
        builder.append(module);
        builder.append(" lost=");
        builder.append(lost);
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * dirFile and err must be non-null, because the path and stack are read from them directly.
     */
    public static void appAttach_buildConfig(String debugQueryId, String module, File dirFile, Exception err) {
        StringBuilder builder = new StringBuilder("appAttach_buildConfig");
        builder.append(" debugQueryId=");
        builder.append(debugQueryId);
        builder.append(" module=");
        builder.append(module);
        builder.append(" dirFile=");
        builder.append(dirFile.getAbsolutePath());
        builder.append(" stack=");
        builder.append(getExceptStack(err));
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * Same existence snapshot as appDebug_renameFile with debugQueryId added; dstFile again needs
     * a non-null parent.
     */
    public static void appAttach_renameFile(String debugQueryId, File srcFile, File dstFile) {
        File parent = dstFile.getParentFile();
        boolean b1 = srcFile.exists();
        boolean b2 = dstFile.exists();
        boolean b3 = parent.exists();
        StringBuilder builder = new StringBuilder("appAttach_renameFile");
        builder.append(" debugQueryId=");
        builder.append(debugQueryId);
        builder.append(" srcFile=");
        builder.append(srcFile.exists());
        builder.append(" dstFile=");
        builder.append(dstFile.exists());
        builder.append(" b1=");
        builder.append(b1);
        builder.append(" b2=");
        builder.append(b2);
        builder.append(" b3=");
        builder.append(b3);
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * file and err must be non-null; records the absolute path and full stack.
     */
    public static void appAttach_deleteFile(String debugQueryId, File file, Exception err) {
        StringBuilder builder = new StringBuilder("appAttach_deleteFile");
        builder.append(" debugQueryId=");
        builder.append(debugQueryId);
        builder.append(" file=");
        builder.append(file.getAbsolutePath());
        builder.append(" stack=");
        builder.append(getExceptStack(err));
        String message = builder.toString();
        post_debug_log(message);
    }

    /**
     * Records the two starter strings side by side; they are only logged and never compared.
     */
    public static void appAttach_tooFrequent(String debugQueryId, String lastStarter, String thisStarter) {
        StringBuilder builder = new StringBuilder("appAttach_tooFrequent");
        builder.append(" debugQueryId=");
        builder.append(debugQueryId);
        builder.append(" lastStarter=");
        builder.append(lastStarter);
        builder.append(" thisStarter=");
        builder.append(thisStarter);
        String message = builder.toString();
        post_debug_log(message);
    }


    /**
     * Joins module names into one string, each followed by a single space, so {a, b} gives a b
     * with a trailing space. A null or zero-length array yields the literal text null, and a null
     * element inside the array is appended as null too.
     */
    public static String array_to_string(String[] modules) {
        String result = "null";
        if (modules != null) {
            if (modules.length > 0) {
                StringBuilder builder = new StringBuilder();
                for (String module : modules) {
                    builder.append(module);
                    builder.append(" ");
                }
                result = builder.toString();
            }
        }
        return result;
    }

    /**
     * Captures the full printStackTrace output, including any cause chain, in memory and returns
     * it as a string. err must be non-null, or printStackTrace throws NullPointerException.
     */
    public static String getExceptStack(Exception err) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        err.printStackTrace(pw);
        // getBuffer gives the writer's underlying StringBuffer, and toString copies its current
        // contents into the returned String.
        StringBuffer buffer = sw.getBuffer();
        return buffer.toString();
    }
}
