/*
 * Gives the target of a scheduled single upload: the upload id, the location and HTTP method to
 * use, and the headers the request should carry. Each sits behind a plain getter and setter.
 */
package com.cloud.storage.model.response;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * 调度上传地址
 */
public class CreateSchedulingUploadResp implements Serializable {

    private String upload_id;
    private String location;
    private String method;
    /**
     * Declared as a TreeMap, so the headers iterate in key order and the setter accepts only a
     * TreeMap.
     */
    private TreeMap<String, String> request_headers;

    public String getUpload_id() {
        return upload_id;
    }

    public void setUpload_id(String upload_id) {
        this.upload_id = upload_id;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public TreeMap<String, String> getRequest_headers() {
        return request_headers;
    }

    public void setRequest_headers(TreeMap<String, String> request_headers) {
        this.request_headers = request_headers;
    }

}
