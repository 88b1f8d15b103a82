/*
 * Mutable record of one downloaded module: its app id, package URL and integrity value, the route
 * and resource map file names, hash, action, preload flag, mode and a map of routes to
 * HybridPageBean. The accessors are plain get/set pairs with no checks. toString prints a subset
 * for logs, and clone builds a copy with its own routes map.
 */
package com.garrora.evrirex.hybrid.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Des: 本地 已经下载 模块资源 实体类
 */
public class HybridLocalBean extends TalAbsModel {
    private String appId;
    private String packageUrl;
    private String packageIntegrity;
    private String routeMapFile;
    private String resourceMapFile;
    private String hash;
    private String action;
    /**
     * Preload flag kept as a string, not a boolean, and copied unchanged by clone.
     */
    private String is_preload;
    private String mode;
    /**
     * Keyed by string; clone copies it into a LinkedHashMap, so the copy keeps the iteration order
     * of this map.
     */
    private Map<String, HybridPageBean> routes;

    public String getAppId() {
        return appId;
    }
    public void setAppId(final String appId) {
        this.appId = appId;
    }
    /**
     * Returns the stored map itself, not a copy, so changes made by the caller show up in this
     * bean.
     */
    public Map<String, HybridPageBean> getRoutes() {
        return routes;
    }
    public void setRoutes(Map<String, HybridPageBean> routes) {
        this.routes = routes;
    }
    public String getPackageUrl() {
        return packageUrl;
    }
    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }
    public String getPackageIntegrity() {
        return packageIntegrity;
    }
    public void setPackageIntegrity(String packageIntegrity) {
        this.packageIntegrity = packageIntegrity;
    }
    public String getRouteMapFile() {
        return routeMapFile;
    }
    public void setRouteMapFile(final String routeMapFile) {
        this.routeMapFile = routeMapFile;
    }
    public String getResourceMapFile() {
        return resourceMapFile;
    }
    public void setResourceMapFile(final String resourceMapFile) {
        this.resourceMapFile = resourceMapFile;
    }
    public String getHash() {
        return hash;
    }
    public void setHash(final String hash) {
        this.hash = hash;
    }
    public String getAction() {
        return action;
    }
    public void setAction(final String action) {
        this.action = action;
    }
    public String getIs_preload() {
        return is_preload;
    }
    public void setIs_preload(final String is_preload) {
        this.is_preload = is_preload;
    }
    public String getMode() {
        return mode;
    }
    public void setMode(final String mode) {
        this.mode = mode;
    }

    /**
     * Leaves out packageIntegrity, mode and routes, and prints is_preload without quotes.
     */
    @Override
    public String toString() {
        return "HybridLocalBean{" +
                "appId='" + appId + '\'' +
                ", packageUrl='" + packageUrl + '\'' +
                ", routeMapFile='" + routeMapFile + '\'' +
                ", resourceMapFile='" + resourceMapFile + '\'' +
                ", hash='" + hash + '\'' +
                ", action='" + action + '\'' +
                ", is_preload=" + is_preload +
                '}';
    }

    /**
     * Field-by-field copy through the setters rather than Object.clone; the string fields are
     * shared, which matters little since strings cannot change.
     */
    @Override
    public HybridLocalBean clone() {
        final HybridLocalBean hybridLocalBean = new HybridLocalBean();
        hybridLocalBean.setAppId(appId);
        hybridLocalBean.setAction(action);
        hybridLocalBean.setHash(hash);
        hybridLocalBean.setIs_preload(is_preload);
        hybridLocalBean.setPackageIntegrity(packageIntegrity);
        hybridLocalBean.setPackageUrl(packageUrl);
        hybridLocalBean.setRouteMapFile(routeMapFile);
        // Copies the map so edits to the copy don't change the original; the HybridPageBean values
        // are still shared. A null routes map stays null in the copy.
        hybridLocalBean.setRoutes(routes == null ? null : new LinkedHashMap<String, HybridPageBean>(routes));
        hybridLocalBean.setResourceMapFile(resourceMapFile);
        hybridLocalBean.setMode(mode);
        return hybridLocalBean;
    }
}
