/*
 * Description of one module to download: app id, the prefix pattern used by the resource and route
 * files, package URL and integrity value, the full route config as HybridRoutesBean, target file
 * names for the route and resource maps, hash, action, type and preload flag. All fields are
 * private with plain get/set pairs and no checks, so any of them can be null.
 */
package com.garrora.evrirex.hybrid.bean;

/**
 * Des: 需要下载 item 的  详细bean
 */
public class HybridReqBean extends TalAbsModel {
    /**
     * app Id 等同于模块名，一一对应
     */
    private String appId;
    /**
     * 主要告诉client 使用者是如何定义的 prefixUri
     * "/{appId}/{hash}/".
     * $resource {"prefixUri": "/{appId}/{hash}/", "files": []}
     * $route {"prefixUri": "/{appId}/{hash}/", "routes": {}}
     */
    private String prefixUrl;
    /**
     * 压缩包下载 地址
     */
    private String packageUrl;
    /**
     * 完整映射 字段
     */
    private HybridRoutesBean appConfig;
    /**
     * packageUrl 下载完毕的md5
     */
    private String packageIntegrity;
    /**
     * 欲结果存放路径 {hash}/routes.dat
     */
    private String routeMapFile;
    /**
     * 欲结果存放路径 {hash}/resources.txt
     */
    private String resourceMapFile;
    /**
     * {hash}
     */
    private String hash;
    /**
     * 操作
     */
    private String action;
    /**
     * 类型 资源
     */
    private String type;
    /**
     * 是否已经过网页预加载 标识
     */
    private String is_preload;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPrefixUrl() {
        return prefixUrl;
    }

    public void setPrefixUrl(String prefixUrl) {
        this.prefixUrl = prefixUrl;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    /**
     * Stored as a string; nothing in this bean compares it with the downloaded file.
     */
    public String getPackageIntegrity() {
        return packageIntegrity;
    }

    public void setPackageIntegrity(String packageIntegrity) {
        this.packageIntegrity = packageIntegrity;
    }

    /**
     * Holds the route config object itself; HybridLocalBean has no such field and keeps a routes
     * map instead.
     */
    public HybridRoutesBean getAppConfig() {
        return appConfig;
    }

    public void setAppConfig(final HybridRoutesBean appConfig) {
        this.appConfig = appConfig;
    }

    /**
     * Per the field comment this is a path under the hash folder, for example {hash}/routes.dat;
     * the bean only stores the string and neither builds nor checks it.
     */
    public String getRouteMapFile() {
        return routeMapFile;
    }

    public void setRouteMapFile(String routeMapFile) {
        this.routeMapFile = routeMapFile;
    }

    public String getResourceMapFile() {
        return resourceMapFile;
    }

    public void setResourceMapFile(String resourceMapFile) {
        this.resourceMapFile = resourceMapFile;
    }

    public String getHash() {
        return hash;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public String getIs_preload() {
        return is_preload;
    }

    /**
     * Kept as a string, matching the is_preload field of HybridLocalBean.
     */
    public void setIs_preload(final String is_preload) {
        this.is_preload = is_preload;
    }



}
