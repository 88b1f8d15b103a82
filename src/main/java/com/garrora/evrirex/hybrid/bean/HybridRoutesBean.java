package com.garrora.evrirex.hybrid.bean;

import java.util.Map;

/**
 * Des: 模块 路由配置（appConfig）
 */
public class HybridRoutesBean extends TalAbsModel {
    /**
     * "hash" when routes are read from the url fragment, otherwise from the url path.
     */
    private String mode;
    /**
     * Route pattern to page.
     */
    private Map<String, HybridPageBean> routes;

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public Map<String, HybridPageBean> getRoutes() {
        return routes;
    }

    public void setRoutes(Map<String, HybridPageBean> routes) {
        this.routes = routes;
    }
}
