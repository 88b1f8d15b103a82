/*
 * Numeric error codes that TalHttpManager passes to the callbacks' onError or onFail when a
 * request cannot produce a usable response.
 */
package com.garrora.user.device.http;

public class TalHttpCode {
    /**
     * TalHttpManager.getErrorCode picks one of the network codes from the exception type, and
     * handleHttpResult uses the JSON and unknown codes.
     */
    public static class ErrorCode {
        public static final int TOTAL_JSON_ERROR = 13201;//Json解析异常
        public static final int PARAM_ERROR = 13202;//参数异常
        public static final int WEB_ERROR = 13210;//网络访问异常
        public static final int WEB_TIMEOUT = 13211;//网络连接超时
        public static final int WEB_DNS_ERROR = 13212;//DNS错误
        public static final int WEB_SOCKET_ERROR = 13213;//Socket错误
        public static final int WEB_IO_ERROR = 13213;//IO错误
        public static final int WEB_CONNECT_ERROR = 13214;//网络连接异常
        public static final int WEB_ERROR_NO_NET = 13215;//无网络
        public static final int OTHER_ERROR = 13240;//未知异常
    }
}
