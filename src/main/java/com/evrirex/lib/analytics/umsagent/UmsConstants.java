/*
 * Holds process-wide analytics settings and the in-memory bookkeeping that ties log ids to pages
 * and requests. Pages get a rotating current and previous id in mapLogId. Request URLs get a
 * per-request data-log id in mapDataLogId. Results for each page and URL collect in a nested map
 * until destroyDataLogResult drops that page's entries. A page's id entry has to exist before it
 * can be read, and results have to be added before getDataLogResult can list them. H5 fields are
 * stored here and only count as present once all three are set.
 */
package com.evrirex.lib.analytics.umsagent;

import android.text.TextUtils;

import com.evrirex.lib.frameutils.string.XesMurmurHashUtils;
import com.evrirex.lib.framework.config.AppHostInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 类的用途: UMS 日志配置类
 */

public class UmsConstants {

    public static final String APP_ID = "1305801";

    public static final String APP_KEY = "YOUR_APP_KEY";

    //日志等级
    public static UmsAgent.LogLevel DebugLevel = UmsAgent.LogLevel.Debug;
    public static boolean DebugEnabled = false;

    public static String SUB_VERSION = "";

    public static int perfQuality = -1;
    public static String TINKER_ID = "";


    /**
     * Set once when this class is first loaded, so it marks class initialisation rather than any
     * later event.
     */
    public static long PROCRESS_CREATE_TIME = System.currentTimeMillis();

    public static final int UMS_HOST_CLIENT_LOG_MAX_LENGTH = 64000;

    //实时业务
    public static final String ANSWER_APP_ID = "1000031";
    public static final String LIVE_APP_ID = "1000033";
    public static final String APP_ID_1004637 = "1004637";
    public static final String LIVE_APP_ID_BACK = "1000036";
    public static final String ARTS_APP_ID = "1000034";
    public static final String ARTS_APP_ID_BACK = "1000037";
    public static final String LIVE_CN_ID = "1001470";
    public static final String LIVE_BACK_CN_ID = "1001472";
    public static final String LIVE_BUSINESS_APP_ID = "1001829";

    //运营后台
    public static final String OPERAT_APP_ID = "1000011";
    public static final String DEV_ID = "8";
    public static final String CLIENT_ID = "9";
    // 自定义默认的sessionId时长
    public static long kContinueSessionMillis = 30000;
    //产品分发编码
    public static String SessionCode = "";
    public static String SessionId = "";
    //true：允许获取地理位置信息 false:不允许获取，默认为不允许获取
    public static boolean mProvideGPSData = false;
    //是否只允许 wifi 上传日志
    public static boolean mUpdateOnlyWifi = true;
    //日志发送策略
    public static UmsAgent.SendPolicy mReportPolicy = UmsAgent.SendPolicy.REALTIME;


    // MaxSizeOfGzip -> 10M
    public static long MaxSizeOfGzips = 10 * 1024 * 1024;
    // MaxSizeOfCache -> 1M
    public static long MaxSizeOfCache = 1024 * 1024;

    public static final String typePv = "pv.gif";
    public static final String typeShow = "show.gif";
    public static final String typeClick = "click.gif";


    /**
     * Filled by the static block below, mapping each app id constant to its key; a plain HashMap
     * shared by every caller.
     */
    public static Map<String, String> mAppKeyData = new HashMap<>();

    static {
        mAppKeyData.put(OPERAT_APP_ID, "YOUR_OPERAT_APP_KEY");
        mAppKeyData.put(LIVE_APP_ID, "YOUR_LIVE_APP_KEY");
        mAppKeyData.put(ANSWER_APP_ID, "YOUR_ANSWER_APP_KEY");
        mAppKeyData.put(ARTS_APP_ID, "YOUR_ARTS_APP_KEY");
        mAppKeyData.put(LIVE_CN_ID, "YOUR_LIVE_CN_APP_KEY");
        mAppKeyData.put(LIVE_BACK_CN_ID, "YOUR_LIVE_BACK_CN_APP_KEY");
        mAppKeyData.put(APP_ID, APP_KEY);
        mAppKeyData.put(LIVE_BUSINESS_APP_ID, "YOUR_LIVE_BUSINESS_APP_KEY");
        mAppKeyData.put(LIVE_APP_ID_BACK, "YOUR_LIVE_BACK_APP_KEY");
        mAppKeyData.put(ARTS_APP_ID_BACK, "YOUR_ARTS_BACK_APP_KEY");
    }

    public static String UMSAGENT_XES_APP_SOURCE_ID = "umsagent_xes_app_source_id";

    public static String UMSAGENT_XES_APP_ADSITE_ID = "umsagent_xes_app_adsite_id";

    public static String UMSAGENT_XES_APP_SITE_ID = "umsagent_xes_app_site_id";

    public static String UMSAGENT_XES_APP_EXTRA = "umsagent_xes_app_extra";

    public static String UMSAGENT_CLIENT_LOG_POST_URL = "umsagent_client_log_post_url";


    /**
     * These three host values are worked out once at class load, so later changes in AppHostInfo
     * do not reach them.
     */
    public static String UMS_APP_DJ = AppHostInfo.getHostUmsAppDj();
    public static String UMS_HOST_CLIENT_LOG_UPDATE = AppHostInfo.getHostUmsChineseLog() + "/log/dispatch";
    public static String UMS_HOST_CLIENT_LOG = AppHostInfo.getHostUmsChineseLog() + "/api/v1/message_android";

    public static int ERROR_MAX_LENGHT = 5000;

    public static final String uploadShow = "a.gif";

    public static final String uploadBehavior = "b.gif";

    public static final String uploadSystem = "c.gif";

    private static int pageIndex = 0;

    public static void initPageIndex() {
        // Each call adds one; the method does not reset the value despite its name.
        pageIndex++;
    }

    public static int getPageIndex() {
        return pageIndex;
    }

    public static ConcurrentHashMap<String, LogIdData> mapLogId = new ConcurrentHashMap<>();

    public static ConcurrentHashMap<String, String> mapDataLogId = new ConcurrentHashMap<>();

    /**
     * The first call for a page stores a fresh LogIdData; each later call rotates it. Example:
     * first call gives cur=A and pre=null, and the second gives pre=A and cur=B.
     */
    public static void addLogIdByPageName(String pageName) {
        // The entry is added atomically, so two threads adding the same new page share one entry.
        LogIdData logIdData = mapLogId.putIfAbsent(pageName, new LogIdData());
        if (logIdData != null) {
            // A new LogIdData is built on every call but is only kept when the page had none.
            logIdData.addLogId();
        }
    }

    public static LogIdData getLogIdByPageName(String pageName) {
        // Returns null for a page that has never been added or has since been destroyed.
        if (mapLogId.containsKey(pageName)) {
            return mapLogId.get(pageName);
        } else {
            return null;
        }

    }

    public static String getDataLogIDbyInterface(String urlAddress) {
        if (mapDataLogId.containsKey(urlAddress)) {
            return mapDataLogId.get(urlAddress);
        } else {
            return "";
        }
    }

    public static String initDataLogID(String urlAddress) {
        if (TextUtils.isEmpty(urlAddress)) {
            return "";
        } else {
            // Hashes the current milliseconds plus a random fraction and renders the unsigned hash
            // in hex, so the id differs between calls made in the same millisecond.
            String sdk_dataLogID = XesMurmurHashUtils.hashUnsigned("" + (System.currentTimeMillis() + Math.random())).toBigInteger()
                    .toString(16);
            // Replaces any earlier id for the same URL; only the latest is returned by
            // getDataLogIDbyInterface.
            mapDataLogId.put(urlAddress, sdk_dataLogID);
            return sdk_dataLogID;
        }
    }

    /**
     * Outer key is page name and inner key is URL, so each page keeps at most one result per URL.
     */
    private static ConcurrentHashMap<String, ConcurrentHashMap<String, DataLogResult>> mapShowLogInfo = new ConcurrentHashMap<>();

    /**
     * The code argument becomes the result's data-log id. Empty page or URL yields null and
     * nothing is recorded.
     */
    public static DataLogResult addInterfaceResult(String pageName, String urlAddress, String code) {
        if (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(urlAddress)) {
            return null;
        }
        ConcurrentHashMap<String, DataLogResult> mapShowLogInfoPage = null;
        if (mapShowLogInfo.containsKey(pageName)) {
            mapShowLogInfoPage = mapShowLogInfo.get(pageName);
        }
        if (mapShowLogInfoPage == null) {
            mapShowLogInfoPage = new ConcurrentHashMap<>();
            // If another thread stored a map for this page first, that map is used so neither
            // thread's results get lost.
            ConcurrentHashMap<String, DataLogResult> existingPage = mapShowLogInfo.putIfAbsent(pageName, mapShowLogInfoPage);
            if (existingPage != null) {
                mapShowLogInfoPage = existingPage;
            }
        }
        DataLogResult dataLogResult = new DataLogResult(pageName, urlAddress, code);
        // A later call for the same page and URL overwrites the earlier result.
        mapShowLogInfoPage.put(urlAddress, dataLogResult);
        return dataLogResult;
    }

    /**
     * Returns null for an unknown page, otherwise a new list of that page's results in map
     * iteration order, not insertion order.
     */
    public static List<DataLogResult> getDataLogResult(String pageName) {
        List<DataLogResult> logData = null;
        if (mapShowLogInfo.containsKey(pageName)) {
            logData = new ArrayList<>();
            ConcurrentHashMap<String, DataLogResult> mapShowLogInfoPage = mapShowLogInfo.get(pageName);
            if (mapShowLogInfoPage == null) {
                return null;
            }
            for (Map.Entry<String, DataLogResult> item :
                    mapShowLogInfoPage.entrySet()) {
                logData.add(item.getValue());
            }
        }
        return logData;
    }

    public static void destroyDataLogResult(String pageName) {
        // Clears only the page-keyed maps; URL-keyed ids in mapDataLogId stay.
        mapShowLogInfo.remove(pageName);
        mapLogId.remove(pageName);
    }

    public static class DataLogResult {
        private String dataLogID;
        private String pageName;
        private String interfaceName;
        private String cits;

        public DataLogResult(String pageName, String interfaceName, String dataLogID) {
            this.dataLogID = dataLogID;
            this.pageName = pageName;
            this.interfaceName = interfaceName;
            // Creation time in milliseconds as decimal text, sent later as the entry's date.
            this.cits = System.currentTimeMillis() + "";
        }

        public String getDataLogID() {
            return dataLogID;
        }

        public String getPageName() {
            return pageName;
        }

        public String getInterfaceName() {
            return interfaceName;
        }

        public String getCits() {
            return cits;
        }


    }

    public static class LogIdData {
        private String curLogID;
        private String preLogID;

        public LogIdData() {
            // The id depends only on the current millisecond, so two LogIdData made in the same
            // millisecond share an id.
            this.curLogID = XesMurmurHashUtils.hashUnsigned("" + System.currentTimeMillis()).toBigInteger()
                    .toString(16);
        }

        public void addLogId() {
            // Shifts the current id into the previous slot before making a new one. If both happen
            // in the same millisecond, the two ids are equal.
            this.preLogID = this.curLogID;
            this.curLogID = XesMurmurHashUtils.hashUnsigned("" + System.currentTimeMillis()).toBigInteger()
                    .toString(16);
        }

        public String getPreLogID() {
            return this.preLogID;
        }

        public String getCurLogID() {
            return this.curLogID;
        }

    }

    /**
     * h5传过来的数据
     */

    private static String h5XesID;

    private static String h5EventID;

    private static String h5Origin;

    public static String getH5XesID() {
        return h5XesID;
    }

    public static void setH5XesID(String h5XesID) {
        UmsConstants.h5XesID = h5XesID;
    }

    public static String getH5EventID() {
        return h5EventID;
    }

    public static void setH5EventID(String h5EventID) {
        UmsConstants.h5EventID = h5EventID;
    }

    public static String getH5Origin() {
        return h5Origin;
    }

    public static void setH5Origin(String h5Origin) {
        UmsConstants.h5Origin = h5Origin;
    }

    public static boolean isH5DataParm() {
        // All three H5 values must be non-empty before they are added to outgoing logs.
        return !TextUtils.isEmpty(h5XesID) && !TextUtils.isEmpty(h5EventID) && !TextUtils.isEmpty(h5Origin);
    }

    public static int logSendype = 0;
}
