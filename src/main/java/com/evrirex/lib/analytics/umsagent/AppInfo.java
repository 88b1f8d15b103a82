/*
 * Reads configuration for the analytics agent from the host app's package: two manifest meta-data
 * strings and the version name. init must be called with a Context before any getter, because
 * every getter uses the shared static context. Each getter catches its own failures, logs them and
 * falls back to an empty string.
 */
package com.evrirex.lib.analytics.umsagent;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;

public class AppInfo {
    private static Logger logger = LoggerFactory.getLogger("AppInfo");
    private static Context context;

    private static final String APPKEY = "UMS_APPKEY";

    static void init(Context c) {
        context = c;
    }

    /**
     * Returns "" when the lookup throws, including when the manifest has no meta-data bundle at
     * all. It returns null when the bundle exists but lacks the key, and generateSession treats
     * only null as missing.
     */
    static String getAppKey() {
        String appKey = "";
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (ai != null) {
                appKey = ai.metaData.getString(APPKEY);
                if (appKey == null) {
                    logger.e("Could not read " + APPKEY + " meta-data from AndroidManifest.xml.");
                }
            }
        } catch (Exception e) {
            logger.e("Could not read " + APPKEY + " meta-data from AndroidManifest.xml.", e);
        }
        return appKey;
    }

    /**
     * Same lookup and fallbacks as getAppKey, but for the channel meta-data entry, so a missing
     * key also yields null rather than "".
     */
    static String getChannel() {
        String channelKey = "";
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (ai != null) {
                channelKey = ai.metaData.getString("UMENG_CHANNEL");
                if (channelKey == null) {
                    logger.e("Could not read " + "UMENG_CHANNEL" + " meta-data from AndroidManifest.xml.");
                }
            }
        } catch (Exception e) {
            logger.e("Could not read " + "UMENG_CHANNEL" + " meta-data from AndroidManifest.xml.", e);
        }
        return channelKey;
    }

    /**
     * Falls back to "" when versionName is null or the package lookup throws, and logs the
     * resulting value at info level either way.
     */
    static String getAppVersion() {

        String versionName = "";
        try {

            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            String name = pi.versionName;
            if (name != null)
                versionName = name;
            logger.i("getAppVersionName:" + "versionName=" + versionName);

        } catch (Exception e) {
            logger.e(e);
        }
        return versionName;
    }

}
