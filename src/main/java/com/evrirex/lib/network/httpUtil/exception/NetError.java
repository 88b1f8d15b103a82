/*
 * Mutable holder that pairs a numeric error code with its message text.
 */
package com.evrirex.lib.network.httpUtil.exception;

/**
 * 网络错误码及说明
 */
public class NetError {
    public int code;
    public String msg;

    public NetError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}
