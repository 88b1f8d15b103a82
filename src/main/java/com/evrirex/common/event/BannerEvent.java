/*
 * Pairs an ad code with its AdvertisementBean list. Both are set in the constructor and exposed
 * only through getters. The list reference is stored as given, without copying.
 */
package com.evrirex.common.event;

import com.evrirex.common.entity.AdvertisementBean;

import java.util.List;

public class BannerEvent {

    /**
     * 广告code
     */
    private String adCode;
    private List<AdvertisementBean> advertisementList;

    public List<AdvertisementBean> getAdvertisementList() {
        return advertisementList;
    }

    public String getAdCode() {
        return adCode;
    }

    public BannerEvent(List<AdvertisementBean> advertisementList, String adCode) {
        this.advertisementList = advertisementList;
        this.adCode = adCode;
    }
}
