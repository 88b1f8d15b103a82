/*
 * Wraps one request result as a status code, a body string and optional headers.
 */
package com.garrora.user.fusion.http;

import java.util.List;
import java.util.Map;

/**
 * HTTP status (or a local error code), the body text and the response headers.
 */
public class TalHttpResponse {
    /**
     * The code has no setter and is fixed at construction, while result can be replaced later
     * through setResult.
     */
    private int code;
    private String result;
    /**
     * Stays null until setHeaderMap is called.
     */
    private Map<String, List<String>> headerMap;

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

    public void setResult(String result) {
        this.result = result;
    }

    public Map<String, List<String>> getHeaderMap() {
        return headerMap;
    }

    public void setHeaderMap(Map<String, List<String>> headerMap) {
        this.headerMap = headerMap;
    }
}
