/*
 * Tells where one part of an upload is sent: its part number, the location and HTTP method to use,
 * and the headers to send with it. Each field has a plain getter and setter.
 */
package com.cloud.storage.model.response;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * 单个分段的调度地址
 */
public class CreateSchedulingPartUploadResp implements Serializable {

    /**
     * Stored as given; nothing here checks its range.
     */
    private int part_number;
    private String location;
    private String method;
    /**
     * Declared as a TreeMap, so the headers iterate in key order and the setter accepts only a
     * TreeMap.
     */
    private TreeMap<String, String> request_headers;

    public int getPart_number() {
        return part_number;
    }

    public void setPart_number(int part_number) {
        this.part_number = part_number;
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
