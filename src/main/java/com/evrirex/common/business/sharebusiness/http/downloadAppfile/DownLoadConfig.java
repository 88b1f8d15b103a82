/*
 * Holds the service URLs for the file and module endpoints, each formed by appending a path to the
 * host from AppHostInfo.
 */
package com.evrirex.common.business.sharebusiness.http.downloadAppfile;

import com.evrirex.lib.framework.config.AppHostInfo;

/**
 * 服务地址管理
 */
public class DownLoadConfig {

    /**
     * Every URL below is joined once, when the class is first initialized, so assigning a new
     * baseUrl later leaves them unchanged.
     */
    public static String baseUrl = AppHostInfo.getHostMonitorProperty();

    /**
     * 获取app 需要下载文件信息
     */
    public static String URL_DOWNLOAD_FILE_LIST = baseUrl + "/getAppDownloadFileInfo";

    /**
     * 获取单个文件的信息
     */
    public static String URL_DOWNLOAD_FILE = baseUrl + "/getDownloadFileInfo";

    /**
     * 获取单个文件的信息
     */
    public static String URL_DOWNLOAD_FILE_2 = baseUrl + "/getDownloadFileInfo";

    /**
     * 获取某模块的信息
     */
    public static String URL_MODULE_INFO= baseUrl + "/getModuleInfo";

    /**
     * 获取本App 的模块版本信息
     */
    public static String URL_MODULE_LIST_INFO= baseUrl + "/getModuleList";

}
