/*
 * Plain data holder for an app file update: a list of native library file entries, a list of
 * package file entries, an update flag and a data version string. All fields are public and set
 * directly.
 */
package com.evrirex.common.business.sharebusiness.http.downloadAppfile.entity;

import java.util.List;

public class AppDownLoadFileInfo {
    /**
     * so库集合
     **/
    public List<DownLoadFileInfo> soFiles;
    /**
     * apk集合
     **/
    public List<DownLoadFileInfo> downLoadFiles;
    /**
     * 标识App是否需要更新
     **/
    public boolean needUpdate;

    public String dataVersion;

    @Override
    public String toString() {
        return "AppDownLoadFileInfo{" +
                "soFiles=" + soFiles +
                ", downLoadFiles=" + downLoadFiles +
                ", needUpdate=" + needUpdate +
                ", dataVersion=" + dataVersion +
                '}';
    }
}
