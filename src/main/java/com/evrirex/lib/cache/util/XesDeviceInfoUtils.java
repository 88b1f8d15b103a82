/*
 * Supplies device facts such as CPU architecture, supported ABIs and OAID, and caches the string
 * values in one SharePrefrenceCache that every static method shares and that is created on first
 * use. getCpu and getSoType check the cache first and only compute and store a value when the
 * cached one is empty, so an empty result is computed again on every call. The OAID is stored by
 * setOaid and read back by getOaid, while initOaid starts the lookup whose result comes back
 * through a callback. The class also checks granted permissions and free external storage.
 */
package com.evrirex.lib.cache.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import com.garrora.user.device.helper.DeviceInfoHelper;
import com.evrirex.lib.cache.sharePrefrence.SharePrefrenceCache;
import com.evrirex.lib.frameutils.check.XesCheckUtils;

/**
 * description:获取设备相关工具类(IMSI、IMEI、OaId)
 *
 */
public class XesDeviceInfoUtils {

    public static String IMEI = "";

    private static SharePrefrenceCache mDeviceInfoSP;
    private static final String DEFAULT_IMSI = "XES_IMSI_NONE";
    
    public static final String XES_DEVICE_INFO_CPU_CATCH = "xes_device_info_cpu_cache";
    public static final String XES_DEVICE_INFO_SO_CATCH = "xes_device_info_so_cache";
    public static final String XES_DEVICE_INFO_IMEI_CATCH = "xes_device_info_imei_cache";
    public static final String XES_DEVICE_INFO_OAID_CATCH = "xes_device_info_oaid_cache";
    public static final String XES_DEVICE_INFO_IMSI_CATCH = "xes_device_info_imsi_cache";
    public static final String XES_DEVICE_INFO_latitude_CATCH = "xes_device_info_latitude_cache";
    public static final String XES_DEVICE_INFO_longitude_CATCH = "xes_device_info_longitude_cache";

    public static String latitude = "";
    public static String longitude = "";
    public static String IMSI = "";

    public static String getCpu(Context context) {
        // A non-empty cached value is returned without calling XesCheckUtils again.
        String cpuCache = getValue(context, XES_DEVICE_INFO_CPU_CATCH);
        if (!TextUtils.isEmpty(cpuCache)) {
            return cpuCache;
        }
        String cpu = XesCheckUtils.getArchType(context);
        if (!TextUtils.isEmpty(cpu)) {
            putValue(context, XES_DEVICE_INFO_CPU_CATCH, cpu);
            return cpu;
        }
        return "";
    }

    public static String getSoType(Context context) {
        String soType = getValue(context, XES_DEVICE_INFO_SO_CATCH);
        if (!TextUtils.isEmpty(soType)) {
            return soType;
        }
        StringBuilder sb = new StringBuilder();
        // Joins Build.SUPPORTED_ABIS with commas in the device's preference order; for example,
        // ["arm64-v8a","armeabi-v7a"] gives "arm64-v8a,armeabi-v7a".
        for (int i = 0; i < Build.SUPPORTED_ABIS.length; i++) {
            if (i != 0) {
                sb.append(",");
            }
            sb.append(Build.SUPPORTED_ABIS[i]);
        }
        soType = sb.toString();
        // An empty ABI list stores nothing and returns an empty string.
        if (!TextUtils.isEmpty(soType)) {
            putValue(context, XES_DEVICE_INFO_SO_CATCH, soType);
            return soType;
        }
        return "";
    }

    public static String getDeviceImei(Context context) {
        return getIMEI(context);
    }


    public static String getDeviceImsi(Context context) {
        return getIMSI(context);
    }


    public static double getLatitude(Context context) {
        return 0;
    }


    public static double getLongitude(Context context) {
        return 0;
    }

    /**
     * Returns true only when the package manager reports the permission granted for this app's own
     * package; any exception is printed and gives false.
     */
    public static boolean checkPermissions(Context context, String permission) {
        boolean flag = false;
        try {
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission,
                    context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public static boolean isAvaiableSpace(int sizeMb) {
        boolean isAvaiable = false;
        //判断sdcard上的空间
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            String sdcard = Environment.getExternalStorageDirectory().getPath();
            StatFs statFs = new StatFs(sdcard);
            // Both values are held in long variables, so the multiplication is done in long and
            // sizes above 2 GB don't overflow.
            long blockSize = statFs.getBlockSize();
            long blocks = statFs.getAvailableBlocks();
            // Integer division turns bytes into whole megabytes; for example, 3,000,000,000 bytes
            // gives 2861.
            long availableSpare = (blocks * blockSize) / (1024 * 1024);
            Log.d("剩余空间", "availableSpare = " + availableSpare);
            // The comparison is strict, so exactly sizeMb free megabytes counts as not available;
            // an unmounted card also returns false.
            if (availableSpare > sizeMb) {
                isAvaiable = true;
            }
        }
        return isAvaiable;
    }

    private static void putValue(Context context, String fileName,
                                 String value) {
        try {
            // The cache is built from the first Context passed in and reused for every later read
            // and write.
            if (mDeviceInfoSP == null) {
                mDeviceInfoSP = new SharePrefrenceCache(context);
            }
            mDeviceInfoSP.putString(fileName, value, true);
        } catch (Exception e) {
            // Exceptions from creating or writing the cache are printed and swallowed, so the
            // caller cannot tell that a write failed.
            e.printStackTrace();
        }

    }

    private static String getValue(Context context, String fileName) {
        try {
            if (mDeviceInfoSP == null) {
                mDeviceInfoSP = new SharePrefrenceCache(context);
            }
            // A missing key and any exception both give an empty string, which getCpu and
            // getSoType treat as a cache miss.
            return mDeviceInfoSP.getString(fileName, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void initOaid(Application context, DeviceInfoHelper.AppIdsUpdater appIdsUpdater) {
        try {
            // The OAID arrives through appIdsUpdater rather than as a return value; 3 * 1000L
            // passes 3000 as the second argument, and any exception is printed and swallowed.
            DeviceInfoHelper.getInstance(context).getOAID(appIdsUpdater, 3 * 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getOaid(Context context) {
        // Returns only what setOaid stored, or an empty string if nothing has been stored yet.
        return XesDeviceInfoUtils.getValue(context, XES_DEVICE_INFO_OAID_CATCH);
    }

    public static void setOaid(Context context, String oaid) {
        putValue(context, XES_DEVICE_INFO_OAID_CATCH, oaid);
    }

    private static String getIMEI(Context context) {
        return "";
    }

    private static String getIMSI(Context context) {
        return "";
    }
}
