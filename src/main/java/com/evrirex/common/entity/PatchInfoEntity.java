/*
 * Plain holder for one patch record: an app version code, a patch code and the URL to fetch the
 * patch from, read and written through accessors with no checks.
 */
package com.evrirex.common.entity;

/**
 * 热更新补丁信息：对应的版本号、补丁号与下载地址
 */
public class PatchInfoEntity {

    private int versionCode;
    private int patchCode;
    private String patchUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getPatchCode() {
        return patchCode;
    }

    public void setPatchCode(int patchCode) {
        this.patchCode = patchCode;
    }

    public String getPatchUrl() {
        return patchUrl;
    }

    public void setPatchUrl(String patchUrl) {
        this.patchUrl = patchUrl;
    }
}
