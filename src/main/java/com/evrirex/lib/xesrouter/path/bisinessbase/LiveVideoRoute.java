/*
 * LIVE_VIDEO_MODULE is "/livevideo", but neither route path below builds on it. Both are written
 * out in full.
 */
package com.evrirex.lib.xesrouter.path.bisinessbase;

/**
 * @describe 直播模块
 */
public interface LiveVideoRoute {

    String LIVE_VIDEO_MODULE = "/livevideo";

    String SETTING_ENGLISH_LAND_ACTIVITY = "/groupclass/englishname";

    /**
     * lite rtc直播测试类
     */
    String RTC_PLAY_TEST_ACTIVITY = "/playbase/test";
}
