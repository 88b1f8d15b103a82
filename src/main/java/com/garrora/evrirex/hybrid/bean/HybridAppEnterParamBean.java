package com.garrora.evrirex.hybrid.bean;

import java.util.List;

/**
 * Des: POST 上传 进入 数据 字段
 */
public class HybridAppEnterParamBean extends TalAbsModel {
    /**
     * SDK版本号
     */
    public String sdk_version;
    /**
     * productId
     */
    public String productId;
    /**
     * 设备ID
     */
    public String device_id;
    /**
     * uid
     */
    public String uid;
    /**
     * app list
     */
    public List<HybridAppsParamBean> apps;
}
