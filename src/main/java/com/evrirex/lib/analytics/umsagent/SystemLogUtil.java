/*
 * Builds JSON log records from the context, the current scene and session, and a parameter map.
 * Depending on writeFile, each record is either appended as one line to a per-process file under
 * the external cache directory or added to an in-memory sorted set. A later call drains the file
 * or the set into one batch object with keys s_l0, s_l1, and so on, capped near 64000 characters.
 * For the file, a character offset kept in a sibling index file lets each read resume after the
 * lines already taken. Deflater and Inflater helpers, an upload file name builder and an MD5 token
 * built from the data length complete the class.
 */
package com.evrirex.lib.analytics.umsagent;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.os.AppUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.SDKInfo;
import com.evrirex.lib.framework.launchTask.utils.Utils;
import com.evrirex.lib.framework.utils.string.MD5Utils;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.XesLog;
import com.evrirex.lib.log.logger.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemLogUtil {
    private static Logger logger = LoggerFactory.getLogger("log_umsAgent_art");
    /**
     * Computed once and cached, so later lookups reuse the first path.
     */
    private static String fileName;
    private static String indexFile;

    private static String getLogFileName() {
        if (fileName == null) {
            // Resolves to <external cache dir>/libartslog/<process name>/log, which gives each
            // process its own file.
            fileName = ContextManager.getContext().getExternalCacheDir() + "/libartslog/" + Utils.getCurProcessName(ContextManager.getContext()) + "/log";
        }
        return fileName;
    }

    private static String getIndexFile() {
        if (indexFile == null) {
            // The index file sits next to the log and holds the number of characters already
            // consumed from it.
            indexFile = ContextManager.getContext().getExternalCacheDir() + "/libartslog/" + Utils.getCurProcessName(ContextManager.getContext()) + "/index";
        }
        return indexFile;
    }

    /**
     * Stamped into each record as usinglogindex; starts at 0 and rises by one per record for the
     * life of the process.
     */
    public static AtomicInteger logIndex = new AtomicInteger();
    /**
     * When true, records go to the file and the set passed to addSystemLog is ignored.
     */
    public static boolean writeFile = true;

    /**
     * Synchronized on the class, as prepareSystemLogFromFile is, so appends never interleave with
     * a read that updates the index.
     */
    public static synchronized void addSystemLog(ConcurrentSkipListSet<SysJson> sysJsonSet, Context context, String appId, String logLevel,
                                                 Map<String, String> logParameterMap) {
        JSONObject systemLogCommonInfo;
        systemLogCommonInfo = getSystemLogCommonInfo(context, appId, logLevel, logParameterMap, System.currentTimeMillis(), null);
        if (systemLogCommonInfo == null || sysJsonSet == null) {
            UmsDebugLog.log("addSystemLog:null");
        } else {
            SysJson sysJson = new SysJson();
            sysJson.setJsonObject(systemLogCommonInfo);
            if (!writeFile) {
                sysJsonSet.add(sysJson);
            } else {
                // One record per line, ending in "\n"; org.json escapes newlines inside strings,
                // so every record stays on a single line.
                XesFileUtils.writeFileFromString(getLogFileName(), systemLogCommonInfo.toString() + "\n", true);
            }
        }
    }

    public static synchronized JSONObject prepareSystemLogFromFile() {
        JSONObject result = null;
        // index 为日志文件中已读取部分的字符数
        String indexText = XesFileUtils.readFile2String(getIndexFile(), "utf-8");
        long index = 0;
        try {
            index = Long.parseLong(indexText);
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isMore = false;
        try (BufferedReader fileReader = new BufferedReader(new FileReader(getLogFileName()))) {
            // skip counts characters, which matches index advancing by log.length() + 1 for each
            // line, where the 1 is the "\n".
            fileReader.skip(index);
            int length = 0;
            int i = 0;
            String log;
            while ((log = fileReader.readLine()) != null) {
                // Created on the first line read, even an unparsable one, so a non-null result
                // means the offset moved.
                if (result == null) {
                    result = new JSONObject();
                }
                JSONObject logObject = null;
                try {
                    logObject = new JSONObject(log);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Skipping past a bad line keeps it from being retried on every call.
                    index += log.length() + 1;
                }
                if (logObject != null) {
                    String logStr = logObject.toString();
                    int subLength = logStr.length();
                    length += subLength;
                    // With lines of 30000, 30000 and 5000 characters, the third pushes length to
                    // 65000 at i=2, so s_l0 and s_l1 are returned and the third stays in the file
                    // for the next call. A first line longer than 64000 is still taken alone.
                    if (length >= 64000 && (subLength <= 64000 || i != 0)) {
                        isMore = true;
                        UmsDebugLog.log("log is full, The production is too fast and the upload is not timely.");
                        break;
                    }
                    result.put("s_l" + i, logStr);
                    index += log.length() + 1;
                    i++;
                }
            }
        } catch (Exception e) {
            UmsDebugLog.log("prePareSystemLog:" + e.toString());
        }
        // Once the whole file is consumed without reaching the cap and it exceeds 1024*1024 bytes,
        // the file is deleted and the offset reset to 0; otherwise the new offset is saved.
        if (!isMore && new File(getLogFileName()).length() > 1024 * 1024) {
            XesFileUtils.deleteFile(getLogFileName());
            XesFileUtils.writeFileFromString(getIndexFile(), "0", false);
            XesLog.it("tang_libartlog", "delete file");
        } else if (result != null) {
            XesFileUtils.writeFileFromString(getIndexFile(), index + "", false);
        }
        return result;
    }

    /**
     * Returns null for a null or empty set. Drains from last(), which under SysJson.compareTo is
     * the earliest-created log, so the oldest records are sent first.
     */
    public static JSONObject prepareSystemLog(ConcurrentSkipListSet<SysJson> sysJsonSet) {

        JSONObject result = new JSONObject();

        if (sysJsonSet != null && sysJsonSet.size() > 0) {

            try {
                UmsDebugLog.log("systemLogSize :" + sysJsonSet.size());
                int length = 0;
                int i = 0;
                while (!sysJsonSet.isEmpty()) {
                    JSONObject jo = sysJsonSet.last().getJsonObject();
                    if (jo != null) {
                        String joStr = jo.toString();
                        int joLength = joStr.length();
                        length += joLength;
                        // Same cap as in the file reader: a first record larger than 64000
                        // characters is sent on its own.
                        if (length >= 64000 && (joLength <= 64000 || i != 0)) {
                            UmsDebugLog.log("log is full, The production is too fast and the upload is not timely");
                            break;
                        }
                        result.put("s_l" + i, joStr);
                        // An entry is removed only after it is put, so the record that hits the
                        // cap stays in the set for the next batch.
                        sysJsonSet.pollLast();
                        i++;
                    }
                }
            } catch (Exception e) {
                UmsDebugLog.log("prePareSystemLog:" + e.toString());
            }
        } else {
            UmsDebugLog.log("prePareSystemLog:size=0");
            return null;
        }
        return result;
    }

    /**
     * Returns null when building the record throws JSONException; the exception argument is used
     * only for error reporting.
     */
    public static JSONObject getSystemLogCommonInfo(Context context, String appId, String logLevel,
                                                    Map<String, String> logParameterMap, long time, Exception e) {
        try {
            return prepareUsinglogJSON(context, UmsAgent.mCurrentScene, UmsConstants.SessionId, appId, time, logLevel, logParameterMap, e);
        } catch (JSONException e1) {
            return null;
        }
    }

    /**
     * Builds a two-level record: top-level identity fields, and a "data" object holding app and
     * device details plus every parameter entry.
     */
    private static JSONObject prepareUsinglogJSON(Context context, String sceneId, String sessionId, String appId, long timenow,
                                                  String level, Map<String, String> logParameterMap, Exception e) throws JSONException {
        /* umsagent info */
        JSONObject jsondata = new JSONObject();
        String userid = CommonUtil.getUserIdentifier(context);
        jsondata.put("userid", userid);
        jsondata.put("logid", "");
        jsondata.put("xesid", "");
        jsondata.put("pageid", sceneId);
        jsondata.put("sessid", sessionId);
        jsondata.put("clits", timenow);
        jsondata.put("appid", appId);
        jsondata.put("devid", "8");
        jsondata.put("clientid", "9");
        jsondata.put("appName", SDKInfo.appName);
        jsondata.put("loglevel", level);
        // Changes the caller's map: analysis moves to the top level and is removed so it is not
        // copied into data again.
        if (logParameterMap.containsKey("analysis")) {
            jsondata.put("analysis", logParameterMap.get("analysis"));
            logParameterMap.remove("analysis");
        }
        /* system info */
        JSONObject system_data = new JSONObject();
        system_data.put("version", AppUtils.getAppVersionName(context));
        system_data.put("systemVersion", DeviceInfo.getOsVersion());
        system_data.put("date", CommonUtil.getFormatTime(timenow));
        system_data.put("devicename", DeviceInfo.getDeviceName());
        system_data.put("tinkerid", UmsConstants.TINKER_ID);
        system_data.put("perfQuality", UmsConstants.perfQuality);
        system_data.put("subversion", UmsConstants.SUB_VERSION);
        system_data.put("processcreatetime", UmsConstants.PROCRESS_CREATE_TIME);
        // getAndIncrement gives each record its own number even when threads call this at the same
        // time.
        system_data.put("usinglogindex", "" + logIndex.getAndIncrement());
        try {
            logParameterMap.put("clientIdentifier", UmsConstants.SessionCode);
            /*event info*/
            for (Map.Entry<String, String> entry : logParameterMap.entrySet()) {
                // Parameters are added after the fixed fields, so a parameter named, for example,
                // "version" overwrites the app version.
                system_data.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            if (e != null) {
                MobclickAgent.reportError(context, e);
            } else {
                MobclickAgent.reportError(context, e1);
            }
        }
        jsondata.put("data", system_data);
        return jsondata;
    }

    /**
     * Produces zlib-format output with the default Deflater; if an exception occurs, the original
     * input array is returned unchanged.
     */
    public static byte[] compress(byte[] content) {
        Deflater compresser = new Deflater();//执行压缩
        compresser.reset();
        compresser.setInput(content);
        compresser.finish();
        ByteArrayOutputStream bos = new ByteArrayOutputStream(content.length);
        try {
            byte[] buf = new byte[1024];
            // Each deflate call fills at most 1024 bytes; finished() turns true only after all
            // input set by finish() has been emitted.
            while (!compresser.finished()) {//取出压缩好的数据存放到ByteArrayOutputStream中
                int i = compresser.deflate(buf);
                bos.write(buf, 0, i);
            }
            content = bos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        compresser.end();
        return content;
    }

    /**
     * Builds yyyy_mm_dd_<version>_<appId>$android.txt from the local calendar; MONTH is
     * zero-based, hence the +1.
     */
    public static String getFn(String appVersionName, String appId) {
        String fn;// yyyy_mm_dd_appVersionName_appId$android.txt
        {
            java.util.Calendar cal = java.util.Calendar.getInstance();
            int yy = cal.get(Calendar.YEAR);
            String mm = String.format("%02d", cal.get(Calendar.MONTH) + 1);
            String dd = String.format("%02d", cal.get(Calendar.DATE));
            // An empty value falls back to the other one. Example: version "2.1_3" with appId ""
            // gives "21y3" for both parts.
            if (TextUtils.isEmpty(appVersionName)) {
                appVersionName = appId;
            }
            if (TextUtils.isEmpty(appId)) {
                appId = appVersionName;
            }
            if (!TextUtils.isEmpty(appVersionName)) {
                // Dots are dropped and underscores become "y", so the only underscores left in the
                // name are the separators.
                appVersionName = appVersionName.replace(".", "");
                appVersionName = appVersionName.replace("_", "y");
            }
            if (!TextUtils.isEmpty(appId)) {
                appId = appId.replace(".", "");
                appId = appId.replace("_", "y");
            }
            fn = yy + "_" + mm + "_" + dd + "_" + appVersionName + "_" + appId + "$android.txt";
        }
        return fn;
    }

    /**
     * Depends only on the length of the data plus a fixed suffix, so any two payloads of equal
     * length get the same token.
     */
    public static String getTk(byte[] srcData) {
        return MD5Utils.md5(srcData.length + "TOKEN_SALT_PLACEHOLDER");
    }

    /**
     * Inverse of compress. On error, returns the input as is. Truncated input is treated as an
     * error.
     */
    public static byte[] decompress(byte[] data) {
        byte[] output = data;

        Inflater decompresser = new Inflater();
        decompresser.reset();
        decompresser.setInput(data);

        ByteArrayOutputStream o = new ByteArrayOutputStream(data.length);
        try {
            byte[] buf = new byte[1024];
            while (!decompresser.finished()) {
                int i = decompresser.inflate(buf);
                // Zero bytes out while more input or a dictionary is needed means the stream
                // cannot progress; throwing ends the loop and the input is returned as is.
                if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    throw new DataFormatException("incomplete data");
                }
                o.write(buf, 0, i);
            }
            output = o.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                o.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        decompresser.end();
        return output;
    }
}
