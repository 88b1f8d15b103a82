/*
 * Event payloads. OnWebDataError carries a user-facing tip that defaults to a weak-network message
 * unless one is given.
 */
package com.evrirex.common.base;

public class BaseEvent {

    /**
     * 网络数据错误事件
     */
    public static class OnWebDataError {
        public String tip = "网络不给力哦...";

        public OnWebDataError() {

        }

        public OnWebDataError(String tip) {
            this.tip = tip;
        }
    }
}
