/*
 * Decides, each time the remote "DemotionConfig" entry is loaded, which business keys should run
 * in a reduced mode on this device and app build. initConfig reads the config entity and keeps its
 * shared device tables. For each business entry it first checks that the entry applies to the
 * current app version, then tests OS level, app version, RAM and several blacklists; any hit
 * stores the key as true in a concurrent cache. needDemotion answers from that cache alone, so it
 * returns false before a config has loaded and for any key that did not match.
 */
package com.evrirex.common.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.evrirex.common.business.PzcenterBll;
import com.evrirex.common.config.AppConfig;
import com.evrirex.lib.analytics.umsagent.DeviceInfo;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.DeviceUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 降级策略配置
 */
public class DemotionUtils {
    static final String SPLIT_STRING = ",";
    static final String TAG = "DemotionUtils";
    /**
     * Set only after a config was loaded; stays false when the entity is null.
     */
    static boolean hasConfig;
    /**
     * Created once on the first load and never cleared, so keys marked by an earlier initConfig
     * call stay marked; it holds only true values.
     */
    private static Map<String, Boolean> cache;
    /**
     * Named device lists, each a comma-separated string, looked up by the refBlack condition;
     * replaced on every load.
     */
    private static Map<String, String> wholeTable;

    public static void initConfig() {
        DemotionEntity demotionEntity = PzcenterBll.getInstance().getObjectConfigure("DemotionConfig", DemotionEntity.class);
        if (demotionEntity == null) {
            return;
        }
        if (cache == null) {
            cache = new ConcurrentHashMap<>();
        }
        wholeTable = demotionEntity.tables;
        // Entries are evaluated in list order, so with duplicate keys a later entry is skipped
        // once an earlier one has marked the key.
        for (BusinessConfig b : demotionEntity.config) {
            if (needDemotionInternal(b)) {
                cache.put(b.key, true);
            }
        }
        hasConfig = true;
    }

    public static boolean needDemotion(String key) {
        return (key != null && cache != null && Boolean.TRUE.equals(cache.get(key)));
    }

    public static boolean hasConfig() {
        return hasConfig;
    }

    /**
     * Conditions are ORed, so any single hit demotes. A missing or unparsable OsVer_limit
     * defaults to 0, which never triggers; a missing or unparsable AppVer_limit defaults to 999.
     */
    private static boolean needDemotionInternal(BusinessConfig bc) {
        if (!checkAvailable(bc)) {
            return false;
        }
        Map<String, String> bcc = bc.config;
        int osMinLimit = XesConvertUtils.tryParseInt(bcc.get("OsVer_limit"), 0);
        if (Build.VERSION.SDK_INT < osMinLimit) {
            return true;
        }
        int curVersion = XesConvertUtils.tryParseInt(AppConfig.APP_SUB_VERSION_CODE, 0);
        int appversionLimit = XesConvertUtils.tryParseInt(bcc.get("AppVer_limit"), 999);
        if (curVersion < appversionLimit) {
            return true;
        }
        int limitRam = XesConvertUtils.tryParseInt(bcc.get("limitRAM"), 0);
        // Total RAM is divided by 1024 and rounded before it is compared with limitRAM: 3900
        // becomes 4 (3.81 rounded), so limitRAM 4 does not demote.
        int moreThanLimitRam = Math.round((float) DeviceUtils.getTotalRam() / 1024);
        if (moreThanLimitRam < limitRam) {
            return true;
        }
        if (containsBySplit(bcc.get("OsVer_Black"), Build.VERSION.SDK_INT, SPLIT_STRING)) {
            return true;
        }
        if (containsBySplit(bcc.get("AppVer_Black"), curVersion, SPLIT_STRING)) {
            return true;
        }
        if (containsBySplit(bcc.get("Device_Black"), DeviceInfo.getDeviceName(), SPLIT_STRING)) {
            return true;
        }
        if (containsBySplit(bcc.get("Manufacturer_Black"), Build.MANUFACTURER, SPLIT_STRING)) {
            return true;
        }
        if (containsInRefTable(bcc)) {
            return true;
        }
        return false;
    }

    private static boolean containsInRefTable(Map<String, String> bc) {
        if (wholeTable == null) {
            return false;
        }
        String refTableNames = bc.get("refBlack");
        if (!TextUtils.isEmpty(refTableNames)) {
            for (String name : refTableNames.split(SPLIT_STRING)) {
                // Each name in refBlack selects one table; a missing table yields null and no
                // match.
                if (containsBySplit(wholeTable.get(name), DeviceInfo.getDeviceName(), SPLIT_STRING)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matches whole tokens only: "28,29" contains 28 but not 2. An empty list or key never
     * matches, and an empty delimiter falls back to a substring test.
     */
    private static boolean containsBySplit(String all, String key, String delimiter) {
        if (TextUtils.isEmpty(all) || TextUtils.isEmpty(key)) {
            return false;
        }
        if (TextUtils.isEmpty(delimiter)) {
            return all.contains(key);
        }
        String[] ss = all.split(delimiter);
        for (String s : ss) {
            if (TextUtils.equals(s, key)) {
                return true;
            }
        }

        return false;
    }

    private static boolean containsBySplit(String all, int key, String delimiter) {
        return containsBySplit(all, String.valueOf(key), delimiter);
    }

    private static boolean checkAvailable(BusinessConfig bc) {
        if (bc == null) {
            return false;
        }
        if (cache.containsKey(bc.key)) {
            android.util.Log.w(TAG, "Ignored, there is available config[" + bc.key + "]" + " already.");
            return false;
        }

        if (bc.config == null) {
            android.util.Log.w(TAG, "no configs in [" + bc.key + "]");
            return false;
        }

        int curAppVersion = XesConvertUtils.tryParseInt(AppConfig.APP_SUB_VERSION_CODE, 0);
        // A non-zero minVersion rejects the entry only when the current version is below it;
        // entries within [minVersion, maxVersion] pass.
        if (bc.minVersion != 0 && curAppVersion < bc.minVersion) {
            return false;
        }
        // The upper bound is inclusive: maxVersion 120 accepts version 120 but not 121.
        return curAppVersion <= bc.maxVersion;
    }

    /**
     * Shape of the DemotionConfig object that getObjectConfigure fills in: business entries plus
     * named tables.
     */
    class DemotionEntity {
        List<BusinessConfig> config;
        Map<String, String> tables;
    }

    class BusinessConfig {
        /**
         * 业务key
         */
        String key;
        /**
         * 降级条件
         */
        Map<String, String> config;

        /**
         * 最小AppVersionCode
         */
        public int minVersion;
        /**
         * 最大AppVersionCode
         */
        public int maxVersion;
    }
}
