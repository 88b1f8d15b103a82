/*
 * Declares LIVE_VIDEO_MODULE as "/publiclive", and the series page path repeats that prefix
 * literally.
 */
package com.evrirex.lib.xesrouter.path.bisinessbase;

/**
 * 微公开课模块
 */
public interface PublicLiveRoute {

    String LIVE_VIDEO_MODULE = "/publiclive";

    /**
     * 微公开课系列讲活动页
     */
    String PUBLIC_LIVE_SERIES_RESERVE_ACTIVITY = "/publiclive/lectureSeriesDetail";

}
