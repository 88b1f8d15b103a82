package com.mobile.auth.gatewayauth.model;

/**
 * Stand-in for the Aliyun number-auth SDK's TokenRet (the vendor AAR is not served): result code,
 * message and token.
 */
public class TokenRet {
    private String code;
    private String msg;
    private String token;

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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
