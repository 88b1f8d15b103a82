/*
 * Common response shape with a code, a message and a data payload of type T.
 */
package com.evrirex.lib.network.httpUtil;

/**
 * 通用接口返回结构
 */
public class BaseResponse<T> {
    public int code;
    public String msg;
    public T data;
}
