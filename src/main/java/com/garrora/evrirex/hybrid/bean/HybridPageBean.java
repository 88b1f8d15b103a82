package com.garrora.evrirex.hybrid.bean;

/**
 * Des: 路由 对应的 本地页面
 */
public class HybridPageBean extends TalAbsModel {
    /**
     * Page file inside the module folder that the matched route is served from.
     */
    private String page;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }
}
