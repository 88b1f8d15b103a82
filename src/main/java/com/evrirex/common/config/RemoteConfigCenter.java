/*
 * Looks up downloadable-file entries in a list that is kept as JSON in shared storage under
 * "app_download_file_list". getAppDownLoadFileInfo parses that JSON into a static cache the first
 * time it is read. setAppDownLoadFileInfo writes the list back and replaces the cache. The two
 * lookups scan the cached list in order and return the first entry whose fileName or id equals the
 * argument, or null.
 */
package com.evrirex.common.config;

import com.evrirex.common.business.sharebusiness.http.downloadAppfile.entity.AppDownLoadFileInfo;
import com.evrirex.common.business.sharebusiness.http.downloadAppfile.entity.DownLoadFileInfo;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.framework.utils.JsonUtil;

import java.util.List;

public class RemoteConfigCenter {
    /**
     * Static cache shared by every caller. If parsing returns null it stays null, so the next read
     * goes to storage again.
     */
    private static AppDownLoadFileInfo mAppDownLoadFileInfo;

    /**
     * 根据名字获取下载File类
     */
    public static DownLoadFileInfo getDownLoadFileByFileName(String fileName) {
        AppDownLoadFileInfo appDownLoadFileInfo = getAppDownLoadFileInfo();
        // Returns null when the parsed object or its list is null.
        if (appDownLoadFileInfo != null && appDownLoadFileInfo.downLoadFiles != null) {
            List<DownLoadFileInfo> downLoadFiles = appDownLoadFileInfo.downLoadFiles;
            for (int i = 0; i <downLoadFiles.size() ; i++) {
                // The argument must not be null because equals is called on it; entries with a
                // null fileName never match. When names repeat, the earliest entry wins.
                if (fileName.equals(downLoadFiles.get(i).fileName)) {
                    return  downLoadFiles.get(i);
                }
            }
        }
        return null;
    }

    /**
     * 获得下载文件信息集合
     */
    public static AppDownLoadFileInfo getAppDownLoadFileInfo(){
        // Only the first call reads storage. A later setAppDownLoadFileInfo writes storage and
        // replaces this cached object, so lookups see the new list.
        if (mAppDownLoadFileInfo == null) {
            String jsonString = ShareDataManager.getInstance().getString("app_download_file_list", "", 2);
            mAppDownLoadFileInfo = JsonUtil.getEntityFromJson(jsonString, AppDownLoadFileInfo.class);
        }
        return mAppDownLoadFileInfo;
    }

    /**
     * 设置/更新下载文件信息集合
     */
    public static synchronized void  setAppDownLoadFileInfo(AppDownLoadFileInfo appDownLoadFileInfo) {
        ShareDataManager.getInstance().put("app_download_file_list", JsonUtil.objectToJson(appDownLoadFileInfo), 2);
        // Passing null here clears the cache, so the next get parses storage again.
        mAppDownLoadFileInfo = appDownLoadFileInfo;
    }

    /**
     * 根据id获取下载File类
     */
    public static DownLoadFileInfo getDownLoadFileByFileID(String id) {
        AppDownLoadFileInfo appDownLoadFileInfo = getAppDownLoadFileInfo();
        if (appDownLoadFileInfo != null && appDownLoadFileInfo.downLoadFiles != null) {
            List<DownLoadFileInfo> downLoadFiles = appDownLoadFileInfo.downLoadFiles;
            for (int i = 0; i <downLoadFiles.size() ; i++) {
                // Same linear scan as the name lookup but keyed on id. The id argument must be
                // non-null, and the first matching entry is returned.
                if (id.equals(downLoadFiles.get(i).id)) {
                    return  downLoadFiles.get(i);
                }
            }
        }
        return null;
    }
}
