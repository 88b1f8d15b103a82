package com.garrora.user.fusion.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Headers, form body, files and timeouts of one account request; a timeout of 0 means the default.
 */
public class TalHttpRequestParams {
    private final Map<String, String> headerParam = new HashMap<>();
    private final Map<String, String> bodyParam = new HashMap<>();
    private final Map<String, String> fileParam = new HashMap<>();
    private int CONNECT_TIME;
    private int READ_TIME;

    public void addHeaderParam(String key, String value) {
        headerParam.put(key, value);
    }

    public void addBodyParam(String key, String value) {
        bodyParam.put(key, value);
    }

    /**
     * @param path local path of the file sent under key
     */
    public void addFileParam(String key, String path) {
        fileParam.put(key, path);
    }

    public Map<String, String> getHeaderParam() {
        return headerParam;
    }

    public Map<String, String> getBodyParam() {
        return bodyParam;
    }

    public Map<String, String> getFileParam() {
        return fileParam;
    }

    public int getCONNECT_TIME() {
        return CONNECT_TIME;
    }

    public void setCONNECT_TIME(int CONNECT_TIME) {
        this.CONNECT_TIME = CONNECT_TIME;
    }

    public int getREAD_TIME() {
        return READ_TIME;
    }

    public void setREAD_TIME(int READ_TIME) {
        this.READ_TIME = READ_TIME;
    }
}
