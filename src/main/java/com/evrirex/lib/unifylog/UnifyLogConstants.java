package com.evrirex.lib.unifylog;

import android.net.Uri;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.framework.config.AppBaseInfo;

/**
 * Holds the unify logging module's settings. App ids, keys and hosts are read once from
 * AppBaseInfo. Log type codes are passed through realWrite, recordLogCount and XsLog. The class
 * also names the shared-preference keys for last-session statistics and builds the content
 * provider URI from the package name.
 */
public class UnifyLogConstants {
    /**
     * These AppBaseInfo values are read once, when the class initializes. Later changes in
     * AppBaseInfo do not reach them.
     */
    public final static String performAppid = AppBaseInfo.getPerformAppId();
    public final static String performAppSubmitid = AppBaseInfo.getPerformAppSubmitId();
    public final static String perfromAppkey = AppBaseInfo.getPerformAppKey();
    public static final String TAG = "UnifyLog";
    public static final String LOG_LEVEL_BUSINESS = "business";
    public static final int LOG_PACKAGE_COUNT = 30;
    /**
     * Not final, so it can be changed at runtime. Set to 5 × 1024 × 1024 = 5,242,880 bytes.
     */
    public static int LOG_REQUEST_MAX_SIZE = 5 * 1024 * 1024;
    /**
     * realWrite matches this against the end of the process name; a process whose name ends with
     * it keeps the caller's flush choice.
     */
    public static final String LIVE_APPLCIATION_NAME = "unitylive";
    private static Uri sProviderUri;
    /**
     * Type codes passed as the appId argument of realWrite, recordLogCount and XsLog.w.
     */
    public static final int APPID_TYPE_BURY = 11;
    public static final int APPID_TYPE_LIVEBUS = 12;
    public static final int APPID_TYPE_LIVEAPM = 13;
    public static final int APPID_TYPE_SYS = 14;
    public static final int APPID_TYPE_MONITOR = 5;
    public static final int APPID_TYPE_PERFORM = 6;

    public static final String URL_MONITOR = AppBaseInfo.getMonitorHost();
    public static final String URL_UNIFY = AppBaseInfo.getUnifyHost();
    public static final String URL_LIVE_APM = AppBaseInfo.getLiveApmHost();
    public static final String URL_PERFROM = AppBaseInfo.getPerformHost();
    public final static String monitorAppid = AppBaseInfo.getMonitorAppIdId();
    public final static String monitorAppkey = AppBaseInfo.getMonitorAppKey();
    public final static String unifyAppid = AppBaseInfo.getUnifyAppId();
    public final static String unifyAppkey = AppBaseInfo.getUnifyAppKey();
    public final static String liveApmAppid = AppBaseInfo.getLiveApmAppId();
    public final static String liveApmAppkey = AppBaseInfo.getLiveApmAppKey();

    /**
     * 60 × 1000 = 60,000 ms. Mutable.
     */
    public static long max_upload_time = 60 * 1000;

    public static final String SP_LAST_SESSION = "sp_last_session";
    public static final String SP_LAST_SESSION_TIME = "sp_last_session_time";
    public static final String SP_LAST_SESSION_LOG_COUNT_OTHER = "sp_last_session_log_count_other";
    public static final String SP_LAST_SESSION_LOG_UPLOAD_COUNT_OTHER = "sp_last_session_log_upload_count_other";
    public static final String SP_LAST_SESSION_LOG_ERROR_COUNT = "sp_last_session_log_error_count";

    public static final String SP_LAST_SESSION_LOG_COUNT_MONITOR = "sp_last_session_log_count_monitor";
    public static final String SP_LAST_SESSION_LOG_UPLOAD_COUNT_MONITOR = "sp_last_session_log_upload_count_monitor";

    public static final String SP_LAST_SESSION_LOG_UPSUCCESS_OTHER = "sp_last_session_log_upsuccess_other";

    public static final String SP_LAST_SESSION_LOG_DETAIL = "sp_last_session_log_detail";

    public static final String SP_LAST_SESSION_MONITOR_DETAIL = "sp_last_session_monitor_detail";


    public final static Uri getUnifyUri() {
        if (sProviderUri == null) {
            sProviderUri = Uri.parse("content://" + ContextManager.getApplication().getPackageName() + ".unifylog.provider");
        }
        return sProviderUri;
    }
}
