/*
 * Holds header and body values in two hash maps, and adding a key again replaces its value. The
 * getters return the live maps, which TalDeviceBaseHttp iterates to set headers and build the form
 * body.
 */
package com.garrora.user.device.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Header and form-body values of one device SDK request.
 */
public class TalHttpRequestParams {
    private final Map<String, String> headerParam = new HashMap<>();
    private final Map<String, String> bodyParam = new HashMap<>();

    public void addHeaderParam(String key, String value) {
        headerParam.put(key, value);
    }

    public void addBodyParam(String key, String value) {
        bodyParam.put(key, value);
    }

    public Map<String, String> getHeaderParam() {
        return headerParam;
    }

    public Map<String, String> getBodyParam() {
        return bodyParam;
    }
}
