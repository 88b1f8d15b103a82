/*
 * Mutable holder whose four fields, id included, are strings left null until set. Neither image
 * address falls back to the other, so callers needing both must check clickUrl and noClickUrl
 * separately.
 */
package com.evrirex.common.entity;

/**
 * 底部导航的一个图标：编号、名称、选中与未选中图片地址
 */
public class FooterIconDetailEntity {

    private String id;
    private String name;
    private String clickUrl;
    private String noClickUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getNoClickUrl() {
        return noClickUrl;
    }

    public void setNoClickUrl(String noClickUrl) {
        this.noClickUrl = noClickUrl;
    }
}
