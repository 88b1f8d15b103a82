/*
 * Implemented by pages kept single per non-empty uniqueKey: a newer page with the same key
 * finishes the older one.
 */
package com.evrirex.common.singleactivity;

/**
 * 单例（界面）
 */
public interface ISingleActivity {
    interface Constant {
        /**
         * 直播间key
         */
        String LIVE_ROOM = "live_room";
    }

    /**
     * 唯一key
     *
     * @return 唯一key
     */
    String uniqueKey();
}
