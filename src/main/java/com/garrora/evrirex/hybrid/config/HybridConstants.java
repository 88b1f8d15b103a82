/*
 * Holds the shared string constants of the hybrid module: the SDK version string, names for local
 * files and stored maps, the server request paths for config lists, single configs and preload,
 * and the three task action names.
 */
package com.garrora.evrirex.hybrid.config;

public class HybridConstants {
    /**
     * Copied into every download and unzip statistics record as chp_version, so changing it
     * changes what those reports carry.
     */
    public static final String SDK_VERSION = "1.0.18";

    /** 日志文件名 */
    public static final String HYBRID_LOG_FILE_NAME = "talHyLog";


    /** Hybrid 资源文件加名 */
    public static final String HYBRID_RESOURCE_PARENT_FILE_NAME = "talHybrid";

    /** 本地存储的H5 info 表文件名 */
    public static final String HYBRID_LOCAL_H5_INFO_FILE_NAME = "hybridLocalInfo";

    /** 本地存储更新的appId */
    public static final String HYBRID_LOCAL_UPDATE_MAP = "hybridUpdateMap";

    /** 本地存储更新的appId */
    public static final String HYBRID_LOCAL_APPID_MAP = "hybridAppIdMap";

    /** 本地hybrid 循环日志SP KEY */
    public static final String HYBRID_LOCAL_LOG = "hybridLog.txt";

    /** H5信息列表URL地址 */
    public static final String HYBRID_REQ_URL_LIST = "/program/getAppConfigList";

    /** 打开H5信息URL地址 */
    public static final String HYBRID_OPEN_WEB_REQ_URL = "/program/getAppConfig";

    /** Hybrid入口的信息URL地址 */
    public static final String HYBRID_ENTER_REQ_URL = "/program/preloadAppConfigs";

    /** -----------------  task type ------------------  */
    public static final String ACTION_LOAD = "load";
    public static final String ACTION_PATCH = "patch";
    public static final String ACTION_DELETE = "delete";

}
