package com.garrora.evrirex.hybrid.net.okhttp.interfaces;

import com.garrora.evrirex.hybrid.bean.TalAbsModel;

/**
 * Des: 服务端 返回 外层结构 {code, msg, redirect_support, data}
 */
public class HybridBaseNetReq<T> extends TalAbsModel {
    private String code;
    private String msg;
    /**
     * Non-zero turns redirect handling of the web view client on.
     */
    private int redirect_support;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getRedirect_support() {
        return redirect_support;
    }

    public void setRedirect_support(int redirect_support) {
        this.redirect_support = redirect_support;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
