/*
 * Static helpers for the analytics agent: writing JSON records and raw text to numbered files,
 * creating and expiring sessions, checking network and permissions, detecting the process, and
 * keeping a persisted per-install salt. Session state lives in SharedPrefUtil under "session_id"
 * and "session_save_time". generateSession writes both, and isNewSession compares that time
 * against UmsConstants.kContinueSessionMillis. UmsAgent.mPrivacyOk gates network access and also
 * chooses the folder for saveInfoLogToFile. The process name and salt are cached in static fields
 * after their first lookup.
 */
package com.evrirex.lib.analytics.umsagent;

import Decoder.BASE64Encoder;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.log.Loger;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonUtil {

    private static Logger logger = LoggerFactory.getLogger("CommonUtils");

    /**
     * Wraps jsonobj as the single element of an array under title, giving {title:[jsonobj]}, and
     * writes it to the first unused errorN.txt in the errorlog folder. The probe starts at 0 and
     * stops at the first gap: with error0 and error1 present the new file is error2.txt, but if
     * only error1 was deleted, error1.txt is reused. SaveInfo.run() is called directly, so the
     * write happens on the calling thread.
     */
    public static void saveInfoToFile(String title, JSONObject jsonobj, Context context) {
        JSONArray jsonarr = new JSONArray();
        try {

            jsonarr.put(0, jsonobj);
            JSONObject json = new JSONObject();
            json.put(title, jsonarr);

            File dirfile = new File(getBasePath(context), "/parentsmeeting/" + "errorlog" + "/");

            int i = 0;

            while (new File(dirfile, "error" + i + ".txt").exists()) {
                i++;
            }

            String newname = "error" + i + ".txt";
            File f = new File(dirfile, newname);

            SaveInfo saveInfo = new SaveInfo(json, f.getPath());

            saveInfo.run();
        } catch (Exception e) {
            logger.e(e);
        }

    }

    /**
     * Stores jsonobj unwrapped in titleN.txt under a umsagent folder. Once the privacy check
     * passes, the folder sits under getBasePath; before that it goes under the external cache dir,
     * or the internal cache dir when there is no external one. N is the lowest free index, e.g.
     * title "event" with only event0.txt present gives event1.txt.
     */
    public static void saveInfoLogToFile(String title,JSONObject jsonobj) {
        try {

            File dirfile;
            if (UmsAgent.mPrivacyOk.isPrivacyOk()) {
                dirfile = new File(getBasePath(ContextManager.getContext()), "/parentsmeeting/" + "umsagent" + "/");
            } else {
                File file = ContextManager.getContext().getExternalCacheDir();
                if (file == null) {
                    file = ContextManager.getContext().getCacheDir();
                }
                dirfile = new File(file, "/parentsmeeting/" + "umsagent" + "/");
            }

            XesFileUtils.createOrExistsDir(dirfile);
            int i = 0;

            while (new File(dirfile, title + i + ".txt").exists()) {
                i++;
            }

            String newname = title + i + ".txt";
            File f = new File(dirfile, newname);

            SaveNewInfo saveInfo = new SaveNewInfo(jsonobj, f.getPath());

            saveInfo.run();
        } catch (Exception e) {
            logger.e(e);
        }

    }

    /**
     * Writes content as raw bytes in the platform default charset, not as JSON, to the next free
     * errorN.txt, sharing one index sequence with saveInfoToFile. Unlike that method it creates
     * the folder first, and IO errors are printed rather than logged.
     */
    public static void saveAttachToFile(String title, String content, Context context) {
        try {

            File dirfile = new File(getBasePath(context), "/parentsmeeting/" + "errorlog" + "/");

            if (!dirfile.exists()) {
                dirfile.mkdirs();
            }
            int i = 0;

            while (new File(dirfile, "error" + i + ".txt").exists()) {
                i++;
            }

            String newname = "error" + i + ".txt";
            File f = new File(dirfile, newname);
            FileOutputStream fileOutputStream = null;

            try {
                fileOutputStream = new FileOutputStream(f.getPath(), true);
                fileOutputStream.write(content.getBytes());
                fileOutputStream.close();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


        } catch (Exception e) {
            logger.e(e);
        }
    }

    // 实时保存错误日志
    public static void saveInfotoFileinMain(String title, JSONObject jsonobj, Context context) {

        // Targets one fixed file in the internal cache dir instead of a numbered one, so how
        // repeated calls combine is decided by SaveInfo.saveData. The record has the same
        // {title:[jsonobj]} shape as saveInfoToFile.
        JSONArray jsonarr = new JSONArray();

        try {

            jsonarr.put(0, jsonobj);

            JSONObject json = new JSONObject();
            json.put(title, jsonarr);

            SaveInfo.saveData(json, context.getCacheDir() + "/evrirexLog.cache");
        } catch (Exception e) {
            logger.e(e);
        }

    }

    /**
     * Check whether the application has specified permissions or not.
     *
     * @param context        Context for the application.
     * @param permissionName Name of the permission to check.
     * @return true if the application has specified permission, false otherwise.
     */
    public static boolean checkPermissions(Context context, String permissionName) {
        // Stays false if the package manager call throws, so a lookup failure reads as permission
        // denied.
        boolean available = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            int granted = packageManager.checkPermission(permissionName, packageName);
            if (granted == PackageManager.PERMISSION_GRANTED) {
                available = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return available;
    }

    public static String getUserIdentifier(Context context) {

        // Any exception from the preference store is logged and becomes an empty identifier.
        try {
            return UmsAgentTrayPreference.getInstance().getString("identifier");

        } catch (Exception e) {
            logger.e(e);
        }
        return "";
    }
	
	public static String getUserLoginName(Context context) {

        // Reads through getStringDecode, unlike the identifier, and also falls back to "" on
        // error.
        try {
            return UmsAgentTrayPreference.getInstance().getStringDecode("loginName");
        } catch (Exception e) {
            logger.e(e);
        }
        return "";
    }

    public static String getUmsClientPosUrl() {
        return UmsConstants.UMS_HOST_CLIENT_LOG;
    }
    public static void saveUmsClientPosUrl(String url){
        UmsAgentTrayPreference.getInstance().put(UmsConstants.UMSAGENT_CLIENT_LOG_POST_URL,url);
    }


    /**
     * The context is ignored; the policy is the static value held in UmsConstants.
     */
    public static UmsAgent.SendPolicy getReportPolicyMode(Context context) {

        return UmsConstants.mReportPolicy;
    }

    /**
     * Checks if the device is connected to network or not.
     *
     * @param context Context of the requester.
     * @return True if the device is connected to network, false otherwise.
     */
    public static boolean isNetworkAvailable(Context context) {
        // Before privacy consent this reports no network without touching any system service.
        // After consent it needs the INTERNET permission and an active network whose isAvailable()
        // is true.
        if (!UmsAgent.mPrivacyOk.isPrivacyOk()) {
            return false;
        }
        boolean success = false;
        if (checkPermissions(context, "android.permission.INTERNET")) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                success = true;
            } else {
                logger.i("Network is not availbale.");
            }
        } else {
            logger.e("android.permission.INTERNET permission should be added into AndroidManifest.xml.");
        }
        return success;
    }


    /**
     * Get current activity name
     *
     * @param context Context of the requester.
     * @return Current activity name.
     */
    public static String getActivityName(Context context) {
        if (context == null) {
            return "";
        }
        String curActivityName = "";
        // An Activity context gives its own short class name, e.g. ".MainActivity" for a class
        // inside the app package. Any other context falls back to the top activity of the
        // running-task list, which needs GET_TASKS.
        if (context instanceof Activity) {
            try {
                curActivityName = ((Activity) context).getComponentName().getShortClassName();
            } catch (Exception e) {
                logger.e("can not get name", e);
            }
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (CommonUtil.checkPermissions(context, "android.permission.GET_TASKS")) {
                curActivityName = am.getRunningTasks(1).get(0).topActivity.getShortClassName();
            } else {
                logger.e("lost permission,android.permission.GET_TASKS");
            }
        }
        return curActivityName;
    }

    public static String getCurVersion(Context context) {
        String cur = "";
        try {
            PackageManager m = context.getPackageManager();
            m.getPackageArchiveInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            logger.e(e);
        }
        return cur;
    }

    public static String getNetworkType(Context context) {
        // The separate if checks compare against distinct TelephonyManager constants, so at most
        // one matches; any code not listed keeps the "UNKNOWN" default.
        String str = "UNKNOWN";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int i = telephonyManager.getDataNetworkType();
            if (i == TelephonyManager.NETWORK_TYPE_CDMA) {
                str = "CDMA";
            }
            if (i == TelephonyManager.NETWORK_TYPE_EDGE) {
                str = "EDGE";
            }
            if (i == TelephonyManager.NETWORK_TYPE_EVDO_0) {
                str = "EVDO_0";
            }
            if (i == TelephonyManager.NETWORK_TYPE_EVDO_A) {
                str = "EVDO_A";
            }
            if (i == TelephonyManager.NETWORK_TYPE_GPRS) {
                str = "GPRS";
            }
            if (i == TelephonyManager.NETWORK_TYPE_HSDPA) {
                str = "HSDPA";
            }
            if (i == TelephonyManager.NETWORK_TYPE_HSPA) {
                str = "HSPA";
            }
            if (i == TelephonyManager.NETWORK_TYPE_HSUPA) {
                str = "HSUPA";
            }
            if (i == TelephonyManager.NETWORK_TYPE_UMTS) {
                str = "UMTS";
            }
            if (i == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                str = "UNKNOWN";
            }
            if (i == TelephonyManager.NETWORK_TYPE_1xRTT) {
                str = "1xRTT";
            }

            if (i == TelephonyManager.NETWORK_TYPE_IDEN) {
                str = "iDen";
            }
            if (i == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                str = "EVDO_B";
            }
            if (i == TelephonyManager.NETWORK_TYPE_LTE) {
                str = "LTE";
            }
            if (i == TelephonyManager.NETWORK_TYPE_EHRPD) {
                str = "eHRPD";
            }
            if (i == TelephonyManager.NETWORK_TYPE_HSPAP) {
                str = "HSPA+";
            }
            if (i == TelephonyManager.NETWORK_TYPE_GSM) {
                str = "GSM";
            }
            if (i == TelephonyManager.NETWORK_TYPE_TD_SCDMA) {
                str = "TDSCDMA";
            }

            if (i == TelephonyManager.NETWORK_TYPE_NR) {
                str = "5G";
            }

        } catch (Throwable e) {
            // Catching Throwable covers a SecurityException when the phone-state permission is
            // missing, and also linkage errors on platforms without the called method, leaving the
            // default in both cases.
            Loger.w(TAG, e);
        }
        return str;
    }

    static boolean isNewSession(Context context) {
        try {

            // Elapsed time is now minus the stored "session_save_time", which defaults to 0, so
            // with no stored time the elapsed value is the full current epoch time in millis. For
            // example, saved 30 minutes ago gives 1,800,000 ms, and only a strictly larger gap
            // than the threshold starts a new session. Any failure also reports a new session.
            if (((System.currentTimeMillis() - SharedPrefUtil.getSharedPrefUtil(context).getValue(
                    "session_save_time", 0L)) > UmsConstants.kContinueSessionMillis)) {
                logger.i("return true,create new session.");
                return true;
            }
            logger.i("return  false.At the same session.");
        } catch (Exception e) {
            logger.e(e);
            return true;
        }
        return false;
    }

    /**
     * Checks if active network type is wifi or not.
     *
     * @param context Context of the requester.
     * @return True if active network type is wifi, false otherwise.
     */
    public static boolean isNetworkTypeWifi(Context context) {
        // Uses the same permission and manager checks as isNetworkAvailable, but with no privacy
        // check. It returns true only when the active network is available and of type TYPE_WIFI.
        boolean success = false;
        if (checkPermissions(context, "android.permission.INTERNET")) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                logger.i("Active Network type is wifi");
                return true;
            } else {
                logger.i("Active Newtwork type is not wifi");
            }
        } else {
            logger.e("android.permission.INTERNET permission should be added into AndroidManifest.xml.");
        }
        return success;
    }



    static String generateSession(Context context) throws ParseException {
        // The id is the 32-character MD5 hex of the app key followed by the device time. It is
        // stored under "session_id" and the save time is stamped, so isNewSession measures expiry
        // from this moment. A null key, returned when the meta-data entry is missing, skips both
        // writes and yields "".
        String appKey = AppInfo.getAppKey();
        String session = null;
        if (appKey != null) {
            session = CommonUtil.md5Appkey(appKey + DeviceInfo.getDeviceTime());
            SharedPrefUtil.getSharedPrefUtil(context).setValue("session_id", session);
            saveSessionTime(context);
        }
        return session == null ? "" : session;
    }

    static void saveSessionTime(Context context) {
        // Refreshing this timestamp pushes back the point at which isNewSession reports a new
        // session.
        SharedPrefUtil.getSharedPrefUtil(context).setValue("session_save_time", System.currentTimeMillis());
    }

    static void savePageName(Context context, String cur) {
        SharedPrefUtil.getSharedPrefUtil(context).setValue("CurrentPage", cur);
    }

    static void savePREVPageName(Context context, String prevname) {
        SharedPrefUtil.getSharedPrefUtil(context).setValue("PREVPageName", prevname);
    }

    static String getFormatTime(long time) {
        String date;
        try {
            Date currentTime = new Date(time);
            // SimpleDateFormat keeps mutable state, so the shared instance is locked around each
            // format call. The output uses the device's default time zone, and any exception
            // yields "".
            synchronized (dateFormat) {
                date = dateFormat.format(currentTime);
            }
        } catch (Exception e) {
            date = "";
        }
        return date;
    }

    private static String sCurProcessName = null;

    public static String getCurProcessName(Context context) {
        // The name is cached in mProcessName after the first successful lookup. API 28 and later
        // use Application.getProcessName(). Older versions call
        // ActivityThread.currentProcessName() by reflection, and only if that throws do they read
        // /proc/self/cmdline.
        if (!TextUtils.isEmpty(mProcessName)) {
            return mProcessName;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = Application.getProcessName();
            mProcessName = processName;
            return processName;
        }
        try {
            Class<?> clz = Class.forName("android.app.ActivityThread");
            Method methodCurrentProcess = clz.getDeclaredMethod("currentProcessName");
            String currentProcessName = (String) methodCurrentProcess.invoke(null);
            mProcessName = currentProcessName;
            return mProcessName;
        } catch (Exception ignore) {
        }
        // Fall back to reading the process name from /proc when reflection fails
        if (TextUtils.isEmpty(mProcessName)) {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/self/cmdline")));) {
                int c;
                StringBuilder processName = new StringBuilder();
                // cmdline holds NUL-separated arguments, so the loop stops at the first NUL (read
                // returns 0) or at end of file (-1), keeping only the process name.
                while ((c = reader.read()) > 0) {
                    processName.append((char) c);
                }
                mProcessName = processName.toString();
            } catch (IOException e) {
                e.printStackTrace();
                return mProcessName;
            }
        }
        return mProcessName;
    }

    private static String mProcessName;

    public static boolean isMainProcess(Context context) {
        String n = getCurProcessName(context);

        // Processes declared with a ":name" suffix carry a colon, e.g. "com.app:push", and are
        // rejected up front; otherwise the name must equal the package name exactly.
        if (n != null && n.contains(":")) {
            return false;
        }
        Log.e("isMainProcess", "isMainProcess: " + n);
        return n != null && n.equals(context.getPackageName());
    }

    public static String md5Appkey(String info) {
        String md5 = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(info.getBytes());
            byte[] appKeys = md.digest();
            StringBuffer buf = new StringBuffer();
            for (int i = 0; i < appKeys.length; i++) {
                // Masking with 0xff maps the signed byte to 0..255, and values below 16 get a
                // leading zero so each byte becomes exactly two hex digits: byte -1 gives "ff" and
                // byte 10 gives "0a". The 16-byte digest therefore yields 32 characters.
                int k = appKeys[i] & 0xff;
                if (k < 16) {
                    buf.append("0");
                }
                String str = Integer.toHexString(k);
                buf.append(str);
            }
            md5 = buf.toString();

        } catch (Exception e) {
            logger.e(e);
        }
        return md5;
    }

    /**
     * Locale.US keeps digits and separators ASCII whatever the device locale is.
     */
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    private static String TAG = "CommonUtil";
    static String getSALTStr = null;

    /**
     * Synchronized so that concurrent first calls create and write only one salt; later calls
     * return the cached value. The file lives in the external cache dir, named after the package
     * with dots removed, e.g. "com.example.app" becomes "comexampleapp".
     */
    public synchronized static String getSALT(Context context) {
        if (getSALTStr != null) {
            return getSALTStr;
        }
        String pkgName = context.getPackageName().replace(".", "");
        String dirPath = context.getExternalCacheDir().getAbsolutePath();

        File saltPn = new File(dirPath + File.separator + pkgName);
        getSALTStr = getSaltOnDataData(saltPn);

        return getSALTStr;
    }

    /**
     * Creates a fresh 32-hex-digit salt (a random UUID without dashes) when the file is absent,
     * otherwise reads back whatever the file holds. An IOException leaves "" as the result, and
     * getSALT caches that value too.
     */
    private static String getSaltOnDataData(File saltPn) {
        String uuid = "";

        try {
            if (!saltPn.exists()) {
                uuid = getUUID();
                writeToFile(saltPn, uuid);
            } else {
                uuid = readSaltFromFile(saltPn);
            }
        } catch (IOException e) {
            logger.e(e);
        }
        return uuid;
    }

    private static String getUUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String readSaltFromFile(File file) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        byte[] readBuffer = new byte[((int) raf.length())];
        raf.readFully(readBuffer);
        raf.close();
        return new String(readBuffer);
    }

    private static void writeToFile(File file, String uuid) throws IOException {
        file.createNewFile();
        FileOutputStream fout = new FileOutputStream(file);
        byte[] bytes = uuid.getBytes();
        fout.write(bytes);
        fout.close();
    }


    /**
     * 获取web端的session code
     */
    public static String getSessionCode(Context context) {
        // The context is unused; the value comes straight from the static
        // UmsConstants.SessionCode.
        return UmsConstants.SessionCode;
    }

    /**
     * 将文件内容gzip压缩并Base64编码后写入同目录下的新文件，然后删除原文件
     */
    public static void gzipEncryption(File file) {
        // The output sits beside the input under a random UUID name ending in .gz, yet its content
        // is Base64 text of the gzip bytes rather than raw gzip. The original is deleted only as
        // the last step, so an exception before that prints a trace and leaves it in place.
        String outPath = file.getParentFile().toString() + "/" + UUID.randomUUID().toString() + ".gz";
        File out = new File(outPath);
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        ByteArrayOutputStream gzipped = new ByteArrayOutputStream();
        GZIPOutputStream gos = null;
        try {
            FileInputStream fis = new FileInputStream(file);
            FileOutputStream fos = new FileOutputStream(out);
            byte[] content = new byte[(int) file.length()];
            fis.read(content);
            os.write(content);
            gos = new GZIPOutputStream(gzipped);
            os.writeTo(gos);
            // finish() writes the gzip trailer, so the byte array is complete before it is
            // encoded.
            gos.finish();
            byte data[] = gzipped.toByteArray();
            BASE64Encoder baseencoder = new BASE64Encoder();
            String encoder = baseencoder.encode(data);
            fis.close();
            fos.write(encoder.getBytes());
            fos.flush();
            fos.close();
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getBasePath(Context context) {
        // getExternalFilesDir("ums") gives an app-specific folder on external storage; the
        // errorlog folder and the post-consent umsagent folder are both built on this path.
        File file = context.getExternalFilesDir("ums");
        return file.getAbsolutePath();
    }
}
