/*
 * Getter-only holder for one advertisement; without setters its four strings stay null unless
 * filled by reflection, and the mobile and pad banners are kept apart.
 */
package com.evrirex.common.entity;

/**
 * 广告位的一条广告：手机与平板的横幅图、跳转地址和素材名称
 */
public class AdvertisementBean {

    private String mobileBannerUrl;
    private String padBannerUrl;
    private String jumpUrl;
    private String cmpName;

    public String getMobileBannerUrl() {
        return mobileBannerUrl;
    }

    public String getPadBannerUrl() {
        return padBannerUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public String getCmpName() {
        return cmpName;
    }
}
