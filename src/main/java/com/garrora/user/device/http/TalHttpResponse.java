package com.garrora.user.device.http;

/**
 * HTTP status code (or a local error code) and the response text.
 */
public class TalHttpResponse {
    private int code;
    private String result;

    public TalHttpResponse(int code, String result) {
        this.code = code;
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public String getResult() {
        return result;
    }
}
