/*
 * Collects device identifiers and hardware facts (IDs, IMEIs, screen size, storage, memory,
 * sensors, CPU count) and returns them as a string map. Most getters first read a
 * SharedPreferences-backed cache through TalDeviceStoreUtil. They query the system only when that
 * value is empty, then write the result back, so later calls return the first value seen. Missing
 * values are often cached as the marker "unknown" so they are not probed again, and the getters
 * turn that marker back into an empty string. The persistent device ID is built from the other
 * getters in priority order. The OAID is filled asynchronously by getOAID(getter, timeout), which
 * shares the mOaid field with getOAID() and generateDeviceId.
 */
package com.garrora.user.device.helper;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaDrm;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.garrora.user.device.utils.MD5Utils;
import com.garrora.user.device.utils.PermissionsUtil;
import com.garrora.user.device.utils.Sha1Utils;
import com.garrora.user.device.utils.TalDeviceLoggerFactory;
import com.garrora.user.device.utils.TalDeviceStoreUtil;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

public class DeviceInfoHelper {
    /**
     * One helper per Application: getInstance creates it on the first request and returns the same
     * object afterwards.
     */
    private static Map<Application, DeviceInfoHelper> instances = new HashMap<>();
    private Application mApplication;
    /**
     * Every ID made by generateDeviceId starts with this text (TAL2205, TAL2207, TAL2299,
     * TAL2200), so an OAID with this prefix was filled in from getTalDeviceId rather than obtained
     * from the system.
     */
    private final String PREFIX = "TAL22";

    private DeviceInfoHelper(Application application) {
        mApplication = application;
        try {
            // Read once here; the resolution getters fall back to 0 when this stays null.
            displayMetrics = mApplication.getResources().getDisplayMetrics();
        } catch (Exception e) {
            Log.e("TalDevice","get displayMetrics failed");
        }
    }

    public static DeviceInfoHelper getInstance(Application application) {
        if (instances.containsKey(application)) {
            return instances.get(application);
        }
        DeviceInfoHelper instance = new DeviceInfoHelper(application);
        instances.put(application, instance);
        return instance;
    }

    /**
     * Starts an OAID lookup with a 1000 ms timeout and an empty callback, so its only effect is
     * filling mOaid and the cached OAID for later synchronous calls.
     */
    public void getOaidInit() {
        getOAID(new AppIdsUpdater() {
            @Override
            public void onIdsAvalid(String oaid, boolean isOk) {

            }
        }, 1000);
    }

    /**
     * 获取设备信息
     * @return Map<String,String>
     */
    public Map<String, String> getDeviceInfo() {
        // Each value comes from its getter, so most are cached after the first call; adid is
        // always empty and numbers are stored as decimal text. udid is taken first, so an ID
        // generated here sees only the OAID already in memory.
        Map<String, String> deviceMap = new HashMap<>();
        deviceMap.put("udid", getTalDeviceId());
        deviceMap.put("anid", getAndroidId());
        deviceMap.put("oaid", getOAID());
        deviceMap.put("imei", getImei());
        deviceMap.put("imei2", getImei2());
        deviceMap.put("brand", getBrand());
        deviceMap.put("model", getModel());
        deviceMap.put("resolution_w", getResolutionWidth() + "");
        deviceMap.put("resolution_h", getResolutionHeight() + "");
        deviceMap.put("system", "android");
        deviceMap.put("adid", "");
        deviceMap.put("sdid", getSdcardCid());
        deviceMap.put("seno", getSeno());
        deviceMap.put("dmnu", getDrmUid());
        deviceMap.put("ram", getRAMTotalSize());
        deviceMap.put("rom", getROMTotalSize());
        deviceMap.put("sensor_list", getSensorList());
        deviceMap.put("cpu_num", getCPUCoresNum() + "");
        return deviceMap;
    }

    /**
     * 获取设备唯一ID，优先读取本地缓存，没有则生成并保存
     *
     * @return
     */
    public String getTalDeviceId() {
        // Returns the cached ID when present; if reading the cache throws, the error is only
        // logged and a new ID is generated and stored below.
        String deviceId;
        try {
            deviceId = TalDeviceStoreUtil.getSharedPrefUtil(mApplication).getValue("tal_device_device_id_key", "");
            if (!TextUtils.isEmpty(deviceId)) {
                return deviceId;
            }
        } catch (Exception e) {
            Log.e("TalDevice","get device id failed");
        }
        //本地没有，生成一个设备唯一ID
        deviceId = generateDeviceId();
        // Later calls return this stored value until judgeClearTalDeviceId empties the key.
        TalDeviceStoreUtil.getSharedPrefUtil(mApplication).setValue("tal_device_device_id_key", deviceId);
        return deviceId;
    }

    /** 生成设备唯一标识
     * 按 AndroidId -> OAID -> 设备信息SHA1 -> UUID 的顺序保证优先级
     * @return
     */
    private String generateDeviceId() {
        // Each source is salted by prefixing its tag before hashing with MD5Utils, and the same
        // tag precedes the upper-cased digest, so the result shows which source won; e.g. Android
        // ID "abc" gives "TAL2205" followed by the upper-case digest of "TAL2205abc".
        String deviceId;
        //useAndroidIDFirst
        deviceId = getAndroidId();
        if(!TextUtils.isEmpty(deviceId)){
            return "TAL2205"+MD5Utils.disgest("TAL2205"+deviceId).toUpperCase();
        }
        // getOAID() only returns what is already in memory, so this step is skipped unless an OAID
        // lookup finished earlier.
        deviceId = getOAID();
        if (!TextUtils.isEmpty(deviceId)) {
            // A PREFIX value was itself derived from a device ID, and values starting with
            // "000000" are also refused, so neither becomes the seed.
            if (!deviceId.startsWith(PREFIX) && !deviceId.startsWith("000000")) {
                return "TAL2207" + MD5Utils.disgest("TAL2207" + deviceId).toUpperCase();
            }
        }
        // Empty unless an SD card CID or a DRM unique ID is available.
        deviceId = getSha1DeviceInfo();
        if (!TextUtils.isEmpty(deviceId)) {
            return "TAL2299" + MD5Utils.disgest("TAL2299" + deviceId).toUpperCase();
        }

        //最后才是UUID可能变化
        deviceId = getUUID();
        // This branch makes a new random seed on every call, so the stored cache is the only
        // record of the resulting ID.
        return "TAL2200" + MD5Utils.disgest("TAL2200" + deviceId).toUpperCase();
    }

    /**
     * 当设备的model与本地存储的model不同时，清理Tal_device_device_id
     * @return
     */
    public boolean judgeClearTalDeviceId(){
        String model;

        // Compares the model cached by getModel with the current build model; an empty cache gives
        // nothing to compare, so nothing is cleared.
        model = TalDeviceStoreUtil.getSharedPrefUtil(mApplication).getValue("tal_device_model_key", "");

        if (!TextUtils.isEmpty(model) && !model.equals(android.os.Build.MODEL)) {
            // Emptying the ID makes the next getTalDeviceId call generate and store a new one; the
            // model key is updated so each model change clears only once.
            TalDeviceStoreUtil.getSharedPrefUtil(mApplication).setValue("tal_device_device_id_key","");
            TalDeviceStoreUtil.getSharedPrefUtil(mApplication).setValue("tal_device_model_key", android.os.Build.MODEL);
        }

        // The result is true on every path.
        return true;
    }

    /**
     * 获取AndroidId，优先读取本地缓存
     *
     * @return
     */
    public String getAndroidId() {
        String anid;
        try {
            // Only an empty cached value triggers a system read, so a device whose ID was filtered
            // to empty reads it again on each call.
            anid = TalDeviceStoreUtil.getSharedPrefUtil(mApplication).getValue("tal_device_android_id_key", "");
            if (TextUtils.isEmpty(anid)) {
                anid = Settings.Secure.getString(mApplication.getContentResolver(), Settings.Secure.ANDROID_ID);
                //过滤无效的AndroidId
                if (TextUtils.isEmpty(anid) || anid.equals("9774d56d682e549c")) {
                    anid = "";
                }
                // Written even when empty, which the cache check above treats as not stored.
                TalDeviceStoreUtil.getSharedPrefUtil(mApplication).setValue("tal_device_android_id_key", anid);
                TalDeviceLoggerFactory.getLogger("TalDevice").i("系统采集AndroidId");
            }
        } catch (Exception e) {
            Log.e("TalDevice","get android id failed");
            // Errors from the cache or from the system both yield an empty ID.
            anid = "";
        }
        return anid;
    }

    /**
     * Written only through setMiitIds; read by getOAID(), generateDeviceId and the asynchronous
     * lookup.
     */
    private String mOaid = "";

    /**
     * Returns the in-memory value only and never starts a lookup; it stays empty until
     * getOAID(getter, timeout) has loaded or produced a value.
     */
    public String getOAID() {
        return mOaid;
    }

    /**
     * 获取OAID 优先本地->接口->UDID  处理好了超时情况
     * @param getter
     * @param timeout
     */
    public void getOAID(final AppIdsUpdater getter,
                        long timeout) {
        // Without a callback nothing happens, not even loading the cached OAID into memory.
        if (getter == null) {
            return;
        }
        //内存里面有OAID
        if (!TextUtils.isEmpty(mOaid)) {
            //暂时用PREFIX判断，看是否随机生成OAID
            getter.onIdsAvalid(mOaid, !mOaid.startsWith(PREFIX));
            // The second argument is false for a value built from the device ID, recognised by
            // PREFIX.
            return;
        }
        //本地有OAID
        String oaid = "";
        try{
            // A cached OAID is put in memory and reported at once, without contacting the
            // provider.
            oaid = TalDeviceStoreUtil.getSharedPrefUtil(mApplication).getValue("tal_device_oaid_id_key", "");
            if (!TextUtils.isEmpty(oaid)) {
                setMiitIds(oaid);
                getter.onIdsAvalid(oaid, !oaid.startsWith(PREFIX));
                return;
            }
        }catch (Exception e){
            Log.e("TalDevice","get oaId failed");
        }
        //本地通过Handler 处理超时
        final boolean[] hasFinish = {false};
        // The timeout and the provider result both run on the main looper, so they are handled one
        // at a time on that thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (!hasFinish[0]) {
                    hasFinish[0] = true;
                    //本地直接拿UDID去生成OAID
                    setMiitIds(getTalDeviceId());
                    // After the timeout the device ID becomes the OAID and is cached, so later
                    // calls take the cache path and never ask the provider again; it is reported
                    // as false because a generated ID starts with PREFIX.
                    TalDeviceStoreUtil.getSharedPrefUtil(mApplication).setValue("tal_device_oaid_id_key", mOaid);
                    getter.onIdsAvalid(mOaid, !TextUtils.isEmpty(mOaid) && !mOaid.startsWith(PREFIX));
                }
            }
        };
        // The timeout is in milliseconds, as postDelayed expects.
        handler.postDelayed(runnable, timeout);
        try {
            MiitHelper.AppIdsUpdater updater = new MiitHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(final String idsJsonStr, String Token, String s2) {
                    // Reposted to the main handler so it is serialised with the timeout check.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!hasFinish[0]) {
                                hasFinish[0] = true;
                                // Cancels the pending timeout so it cannot replace the provider's
                                // value.
                                handler.removeCallbacks(runnable);
                                if (!TextUtils.isEmpty(idsJsonStr)) {
                                    setMiitIds(idsJsonStr);
                                    TalDeviceStoreUtil.getSharedPrefUtil(mApplication).setValue("tal_device_oaid_id_key", mOaid);
                                    // A provider value is reported with true, without the PREFIX
                                    // check.
                                    getter.onIdsAvalid(idsJsonStr, true);
                                } else {
                                    //本地直接拿UDID去生成OAID
                                    setMiitIds(getTalDeviceId());
                                    // An empty provider answer falls back to the device ID, as the
                                    // timeout does.
                                    TalDeviceStoreUtil.getSharedPrefUtil(mApplication).setValue("tal_device_oaid_id_key", mOaid);
                                    getter.onIdsAvalid(mOaid, !TextUtils.isEmpty(mOaid) && !mOaid.startsWith(PREFIX));
                                }
                            }
                        }
                    });
                }
            };
            MiitHelper miitHelper = new MiitHelper(updater);
            // Results arrive through the updater above; if the provider never calls back, the
            // timeout runnable supplies the fallback.
            miitHelper.getDeviceIds(mApplication);
        } catch (Throwable e) {
            // Catching Throwable also covers errors, not only exceptions, raised while building or
            // calling MiitHelper; this path runs on the calling thread, not through the handler.
            if (!hasFinish[0]) {
                hasFinish[0] = true;
                handler.removeCallbacks(runnable);
                setMiitIds(getTalDeviceId());
                TalDeviceStoreUtil.getSharedPrefUtil(mApplication).setValue("tal_device_oaid_id_key", mOaid);
                getter.onIdsAvalid(mOaid, !TextUtils.isEmpty(mOaid) && !mOaid.startsWith(PREFIX));
            }
        }
        // Logged as soon as the lookup is started, before any asynchronous result.
        TalDeviceLoggerFactory.getLogger("TalDevice").i("系统采集OAID");
    }

    /**
     * Null if reading the metrics failed in the constructor.
     */
    private DisplayMetrics displayMetrics;

    /**
     * 获取屏幕宽度
     * @return
     */
    public int getResolutionWidth() {
        int resolutionW;
        // A cached 0 counts as missing, so a failed read is retried on the next call.
        resolutionW = TalDeviceStoreUtil.getSharedPrefUtil(mApplication).getValue("tal_device_resolution_w_key", 0);
        if (resolutionW != 0) {
            return resolutionW;
        }
        // Without metrics the width stays 0 and 0 is written, which the next call treats as not
        // cached.
        if (displayMetrics != null) {
            resolutionW = displayMetrics.widthPixels;
        }
        TalDeviceStoreUtil.getSharedPrefUtil(mApplication)
                .setValue("tal_device_resolution_w_key", resolutionW);
        return resolutionW;
    }

    /**
     * 获取屏幕高度
     * @return
     */
    public int getResolutionHeight() {
        int resolutionH;
        // Same caching as getResolutionWidth, using heightPixels.
        resolutionH = TalDeviceStoreUtil.getSharedPrefUtil(mApplication).getValue("tal_device_resolution_h_key", 0);
        if (resolutionH != 0) {
            return resolutionH;
        }
        if (displayMetrics != null) {
            resolutionH = displayMetrics.heightPixels;
        }
        TalDeviceStoreUtil.getSharedPrefUtil(mApplication)
                .setValue("tal_device_resolution_h_key", resolutionH);
        return resolutionH;
    }

    public String getImei() {
        String imei = "";
        //先从缓存读取
        imei = TalDeviceStoreUtil.getSharedPrefUtil(mApplication).getValue("tal_device_imei_id_key", "");
        // Once a system read returned nothing, "unknown" is cached and skips this block on later
        // calls; without the permission nothing is cached, so the check repeats on every call.
        if (TextUtils.isEmpty(imei)) {
            try {
                //获取IMEI
                if (PermissionsUtil.checkPermissions(mApplication, Manifest.permission.READ_PHONE_STATE)) {
                    // getDeviceId can throw SecurityException, which is caught below and leaves
                    // the value empty.
                    imei = ((TelephonyManager) (mApplication.getSystemService(Context.TELEPHONY_SERVICE))).getDeviceId();
                    if (!TextUtils.isEmpty(imei)) {
                        //存到SP
                        TalDeviceStoreUtil.getSharedPrefUtil(mApplication).setValue("tal_device_imei_id_key", imei);
                        TalDeviceLoggerFactory.getLogger("TalDevice").i("系统采集Imei");
                    } else {
                        //去除Imei是null的情况
                        TalDeviceStoreUtil.getSharedPrefUtil(mApplication).setValue("tal_device_imei_id_key", "unknown");
                        TalDeviceLoggerFactory.getLogger("TalDevice").i("系统采集Imei-null");
                    }
                } else {
                    //获取imei没有权限
                    TalDeviceLoggerFactory.getLogger("TalDevice").i("系统采集Imei-无权限");
                }
            } catch (SecurityException e) {
                Log.e("TalDevice","get imei failed,SecurityException");
            } catch (Exception e) {
                Log.e("TalDevice","get imei failed,Exception");
            }
        }
        // Both the cached marker and a null read come back as an empty string.
        if ("unknown".equals(imei)) {
            //不返回unknown
            imei = "";
        }
        if (imei == null) {
            imei = "";
        }
        return imei;
    }

    /**
     * 获取imei2
     *
     * @return
     */
    public String getImei2() {
        // Same flow as getImei, but for slot index 1 and cached under its own key.
        String imei2 = "";
        //先从缓存读取
        imei2 = TalDeviceStoreUtil.getSharedPrefUtil(mApplication).getValue("tal_device_imei2_id_key", "");
        if (TextUtils.isEmpty(imei2)) {
            try {
                //获取IMEI
                TelephonyManager telephonyManager = (TelephonyManager) mApplication.getSystemService(Context.TELEPHONY_SERVICE);
                if (PermissionsUtil.checkPermissions(mApplication, Manifest.permission.READ_PHONE_STATE)) {
                    // Index 1 selects the second slot for getDeviceId(int).
                    imei2 = telephonyManager.getDeviceId(1);
                    if (!TextUtils.isEmpty(imei2)) {
                        //存到SP
                        TalDeviceStoreUtil.getSharedPrefUtil(mApplication).setValue("tal_device_imei2_id_key", imei2);
                        TalDeviceLoggerFactory.getLogger("TalDevice").i("系统采集Imei2");
                    } else {
                        //去除Imei是null的情况
                        TalDeviceStoreUtil.getSharedPrefUtil(mApplication).setValue("tal_device_imei2_id_key", "unknown");
                        TalDeviceLoggerFactory.getLogger("TalDevice").i("系统采集Imei2-null");
                    }
                } else {
                    //获取imei2没有权限
                    TalDeviceLoggerFactory.getLogger("TalDevice").i("系统采集Imei2-无权限");
                }
            } catch (SecurityException e) {
                Log.e("TalDevice","get imei failed,SecurityException");
            } catch (Exception e) {
                Log.e("TalDevice","get imei failed,Exception");
            }
        }
        if ("unknown".equals(imei2)) {
            //不返回unknown
            imei2 = "";
        }
        if (imei2 == null) {
            imei2 = "";
        }
        return imei2;
    }

    /**
     * A new random value on every call, never cached; generateDeviceId uses it only as the last
     * source.
     */
    public String getUUID() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    public String getBrand() {
        String brand;
        // Build.BRAND is read only when the cache is empty; an empty brand is stored and read
        // again next time.
        brand = TalDeviceStoreUtil.getSharedPrefUtil(mApplication).getValue("tal_device_brand_key", "");
        if (TextUtils.isEmpty(brand)) {
            brand = "";
            if (android.os.Build.BRAND != null) {
                brand = android.os.Build.BRAND;
            }
            TalDeviceStoreUtil.getSharedPrefUtil(mApplication).setValue("tal_device_brand_key", brand);
            TalDeviceLoggerFactory.getLogger("TalDevice").i("系统采集Brand");
        }
        return brand;
    }

    public String getModel() {
        String model = "";
        // judgeClearTalDeviceId compares this same key with Build.MODEL, so the cached model is
        // the last model recorded.
        model = TalDeviceStoreUtil.getSharedPrefUtil(mApplication).getValue("tal_device_model_key", "");
        if (TextUtils.isEmpty(model)) {
            try {
                if (android.os.Build.MODEL != null) {
                    model = android.os.Build.MODEL;
                }
                TalDeviceStoreUtil.getSharedPrefUtil(mApplication).setValue("tal_device_model_key", model);
            } catch (Exception e) {
                Log.e("TalDevice","get model failed");
            }
        }
        return model;

    }

    public String getSha1DeviceInfo() {
        // A hash is built only when at least one hardware ID exists; e.g. CID "c1", no DRM ID,
        // model "M", 1080x2340, RAM "8" and ROM "64" concatenate to "c1M10802340864".
        if (!TextUtils.isEmpty(getSdcardCid()) || !TextUtils.isEmpty(getDrmUid())) {
            String dinfo = getSdcardCid() + getDrmUid() + getModel() + getResolutionWidth() + getResolutionHeight()
                    + getRAMTotalSize() + getROMTotalSize();
            // Line breaks are removed before hashing so they do not change the digest.
            dinfo = dinfo.replaceAll("\n", "");
            return Sha1Utils.encryptToSHA(dinfo);
        } else {
            return "";
        }
    }

    /**
     * 设置OAID
     * @param oaid
     */
    private void setMiitIds(String oaid) {
        // The only writer of mOaid.
        mOaid = oaid;
    }

    /**
     * Cached sysfs directory of the SD card block device, filled lazily by initSdcardDevicePath;
     * while empty it is searched again on each call.
     */
    private String sdcardDevicePath = "";

    /**
     * 取SD卡唯一ID
     *
     * @return
     */
    public String getSdcardCid() {
        String sdid = "";
        sdid = TalDeviceStoreUtil.getSharedPrefUtil(mApplication).getValue("tal_device_sdid_key", "");
        if (TextUtils.isEmpty(sdid)) {
            final String cidPath = getSdcardDevicePath() + "cid";
            String line = "";

            BufferedReader br = null;
            try {
                FileReader fr = new FileReader(cidPath);
                br = new BufferedReader(fr);
                line = br.readLine();
                // A missing file or a null first line throws here and falls through to the second
                // source below.
                line = line.trim();
            } catch (Exception localException1) {
                BufferedReader in = null;
                try {
                    // Read the same way; any failure here leaves line empty.
                    FileReader file = new FileReader("/sys/ufs/ufsid");
                    in = new BufferedReader(file);
                    line = in.readLine();
                    if (line != null) {
                        line = line.trim();
                    }
                } catch (Exception e) {

                } finally {
                    closeQuietly(in);
                }
            } finally {
                closeQuietly(br);
            }

            // An empty result caches "unknown", so later calls skip both reads and return empty.
            if (TextUtils.isEmpty(line)) {
                TalDeviceStoreUtil.getSharedPrefUtil(mApplication).setValue("tal_device_sdid_key", "unknown");
            } else {
                sdid = line;
                TalDeviceStoreUtil.getSharedPrefUtil(mApplication).setValue("tal_device_sdid_key", line);
            }
            // The logged value is empty when nothing was found.
            TalDeviceLoggerFactory.getLogger("TalDevice").i("系统采集sdcardCid+" + sdid);
        }
        if ("unknown".equals(sdid)) {
            sdid = "";
        }
        return sdid;
    }

    public String getRAMTotalSize() {
        String ram;
        ram = TalDeviceStoreUtil.getSharedPrefUtil(mApplication).getValue("tal_device_ram_key", "");
        if (!TextUtils.isEmpty(ram)) {
            return ram;
        }
        // Stays 0 if the file read fails, so "0" is cached and returned from then on.
        Long totalAvailMemSize = 0l;

        String memInfoPath = "/proc/meminfo";// 系统内存信息文件
        String firstLine;
        String[] fields;

        try {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader localBufferedReader = new BufferedReader(fileReader, 8192);
            // The first line of /proc/meminfo has the form "MemTotal: 3882316 kB".
            firstLine = localBufferedReader.readLine();// 读取meminfo第一行，系统内存大小
            fields = firstLine.split("\\s+");
            for (String field : fields) {
                Log.i(firstLine, field + "\t");
            }
            // The second whitespace-separated field is the size in kB; e.g. 3882316 becomes
            // 3975491584 bytes.
            int initial_memory = Integer.valueOf(fields[1]);//
            // Multiplying by 1024L does the arithmetic in long, so large sizes do not overflow
            // int.
            totalAvailMemSize = new Long(initial_memory * 1024L);// 获得系统总内存，由KB转换为字节
            localBufferedReader.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
        ram = String.valueOf(totalAvailMemSize);
        TalDeviceStoreUtil.getSharedPrefUtil(mApplication).setValue("tal_device_ram_key", ram);
        TalDeviceLoggerFactory.getLogger("TalDevice").i("系统采集ram:" + ram);
        return ram;
    }


    /**
     * UDRM唯一标识
     *
     * @return
     */
    public String getDrmUid() {
        String dmnu = "";
        dmnu = TalDeviceStoreUtil.getSharedPrefUtil(mApplication).getValue("tal_device_dmnu_key", "");
        if (!TextUtils.isEmpty(dmnu)) {
            // "unknown" marks an earlier failed read and is returned as empty without a retry.
            return "unknown".equals(dmnu) ? "" : dmnu;
        }

        StringBuilder sb = new StringBuilder();
        try {
            // The two longs are the most and least significant bits of the DRM scheme UUID.
            final UUID WIDEVINE_UUID = new UUID(0xedef8ba979d64aceL, 0xa3c827dcd51d21edL);
            // 前提是 MediaDrm 是支持的！
            if (MediaDrm.isCryptoSchemeSupported(WIDEVINE_UUID)) {
                final MediaDrm m = new MediaDrm(WIDEVINE_UUID);
                try {
                    // UDRM
                    final byte[] ba = m.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
                    if (ba != null) {
                        // Base64.DEFAULT inserts line breaks, which are removed below.
                        sb.append(android.util.Base64.encodeToString(ba, android.util.Base64.DEFAULT));
                    }
                } finally {
                    // Released in finally so the MediaDrm object is freed even when reading the
                    // property throws.
                    m.release();
                }
            }
        } catch (Exception e) {
            // 一切皆可能
        }
        //替换字符
        dmnu = sb.toString().replaceAll("\n", "");
        // An empty result is cached as "unknown" so later calls return empty without touching
        // MediaDrm.
        if (TextUtils.isEmpty(dmnu)) {
            TalDeviceStoreUtil.getSharedPrefUtil(mApplication).setValue("tal_device_dmnu_key", "unknown");
        } else {
            TalDeviceStoreUtil.getSharedPrefUtil(mApplication).setValue("tal_device_dmnu_key", dmnu);
        }
        TalDeviceLoggerFactory.getLogger("TalDevice").i("系统采集DrmUid:" + dmnu);
        return dmnu;
    }

    /**
     * 获取rom容量总容量，单位是byte，使用StatFs
     *
     * @return
     */
    public String getROMTotalSize() {
        String rom = "";
        //先从缓存读取
        rom = TalDeviceStoreUtil.getSharedPrefUtil(mApplication).getValue("tal_device_rom_key", "");
        if (!TextUtils.isEmpty(rom)) {
            return rom;
        }
        // The size is the total bytes of the filesystem holding the external storage directory,
        // from StatFs.getTotalBytes.
        File file = Environment.getExternalStorageDirectory();
        StatFs sf;
        try {
            if (null != file.getPath() && new File(file.getPath()).exists()) {
                sf = new StatFs(file.getPath());
            } else {
                // A missing path or a StatFs failure returns empty without caching, so the next
                // call tries again.
                return "";
            }
        } catch (Exception e) {
            return "";
        }
        rom = String.valueOf(sf.getTotalBytes());
        TalDeviceStoreUtil.getSharedPrefUtil(mApplication).setValue("tal_device_rom_key", rom);
        TalDeviceLoggerFactory.getLogger("TalDevice").i("系统采集rom:" + rom);
        return rom;
    }

    /**
     * Returns an empty string; nothing is read or cached.
     */
    public String getSeno() {
        String seno = "";
        return seno;
    }

    /**
     * Searches only while the path is empty, so a device with no match searches again on every
     * call.
     */
    private String getSdcardDevicePath() {
        if (sdcardDevicePath.isEmpty()) {
            initSdcardDevicePath();
        }
        return sdcardDevicePath;
    }

    /**
     * Checks the type files of mmcblk0, mmcblk1 and mmcblk2 in that order; a later block that sets
     * the path replaces an earlier one, and unreadable files leave it unchanged.
     */
    private void initSdcardDevicePath() {
        String path = "";

        BufferedReader in = null;
        try {
            FileReader file = new FileReader("/sys/block/mmcblk0/device/type");
            in = new BufferedReader(file);
            String line = in.readLine();
            Boolean found = line.toLowerCase().contentEquals("sd");
            if (found != null) {
                path = "/sys/block/mmcblk0/device/";
            }
        } catch (Exception e) {

        } finally {
            closeQuietly(in);
        }

        in = null;
        try {
            FileReader file = new FileReader("/sys/block/mmcblk1/device/type");
            in = new BufferedReader(file);
            String line = in.readLine();
            Boolean found = line.toLowerCase().contentEquals("sd");
            if (found != null) {
                path = "/sys/block/mmcblk1/device/";
            }
        } catch (Exception e) {

        } finally {
            closeQuietly(in);
        }

        in = null;
        try {
            FileReader file = new FileReader("/sys/block/mmcblk2/device/type");
            in = new BufferedReader(file);
            String line = in.readLine();
            Boolean found = line.toLowerCase().contentEquals("sd");
            if (found != null) {
                path = "/sys/block/mmcblk2/device/";
            }
        } catch (Exception e) {

        } finally {
            closeQuietly(in);
        }
        sdcardDevicePath = path;
    }

    /**
     * Null-tolerant close that ignores IOException, used by the sysfs readers.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            // ignore
        }
    }


    /**
     * Gets the number of cores available in this device, across all processors.
     * Requires: Ability to peruse the filesystem at "/sys/devices/system/cpu"
     *
     * @return The number of cores, or 1 if failed to get result
     */

    public int getCPUCoresNum() {
        //Private Class to display only CPU devices in the directory listing
        class CpuFilter implements FileFilter {
            @Override
            public boolean accept(File pathname) {
                //Check if filename is "cpu", followed by a single digit number
                if (Pattern.matches("cpu[0-9]", pathname.getName())) {
                    return true;
                }
                return false;
            }
        }

        // The pattern matches cpu0 to cpu9, so the count is at most 10; if listFiles returns null,
        // files.length throws and the catch returns 1.
        try {
            //Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            //Filter to only list the devices we care about
            File[] files = dir.listFiles(new CpuFilter());
            Log.d("DeviceUtils", "CPU Count: " + files.length);
            //Return the number of cores (virtual CPU devices)
            return files.length;
        } catch (Exception e) {
            //Print exception
            Log.d("DeviceUtils", "CPU Count: Failed.");
            e.printStackTrace();
            //Default to return 1 core
            return 1;
        }
    }

    /**
     * Names are joined by List.toString, e.g. "[Accel, Gyro]"; an empty or failed query gives "",
     * and nothing is cached.
     */
    private String getSensorList() {
        String sensorList = "";
        try {
            SensorManager sensorManager = (SensorManager) mApplication.getSystemService(Context.SENSOR_SERVICE);
            List<Sensor> allSensors = sensorManager.getSensorList(Sensor.TYPE_ALL);

            if (allSensors != null && allSensors.size() > 0) {
                List<String> sensors = new ArrayList<String>(allSensors.size());
                for (Sensor sensor : allSensors) {
                    sensors.add(sensor.getName() + "");
                }
                sensorList = sensors.toString();
            } else {
                sensorList = "";
            }

        } catch (Exception e) {
            sensorList = "";
        }
        return sensorList;
    }

    /**
     * isOK is false when the OAID came from the device-ID fallback, which is detected by PREFIX on
     * every path except the provider callback.
     */
    public interface AppIdsUpdater {
        void onIdsAvalid(String oaid, boolean isOK);
    }
}
