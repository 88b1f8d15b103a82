/*
 * Both fields are public and set once by the constructor.
 */
package com.garrora.evrirex.hybrid.bean;

/**
 * Des: 本地已有模块 上传字段（appId 与 hash）
 */
public class HybridAppsParamBean extends TalAbsModel {
    public String appId;
    public String hash;

    public HybridAppsParamBean(String appId, String hash) {
        this.appId = appId;
        this.hash = hash;
    }
}
