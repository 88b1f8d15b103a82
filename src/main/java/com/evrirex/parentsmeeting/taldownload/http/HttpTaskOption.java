package com.evrirex.parentsmeeting.taldownload.http;

import java.util.HashMap;
import java.util.Map;

/**
 * Request options of a download found before it starts: extra headers, whether the body is sent
 * chunked (no length), and whether the server honoured the range request.
 */
public class HttpTaskOption {
    private Map<String, String> headers = new HashMap<>();
    private boolean chunked;
    private boolean checkTagFlag;

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public boolean isChunked() {
        return chunked;
    }

    public void setChunked(boolean chunked) {
        this.chunked = chunked;
    }

    public boolean isCheckTagFlag() {
        return checkTagFlag;
    }

    public void setCheckTagFlag(boolean checkTagFlag) {
        this.checkTagFlag = checkTagFlag;
    }
}
