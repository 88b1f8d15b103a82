/*
 * Generic envelope for the result of a storage call. Code, message and typed data form the
 * serialized part. The HTTP status, headers and raw body are transient, so serializing a response
 * drops them.
 */
package com.cloud.storage.model.response;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 统一响应: code "0" 表示成功, 其他为服务端错误码; 另带原始 HTTP 状态、响应头和响应体
 */
public class BaseResponse<T> implements Serializable {

    /**
     * A string, so compare with equals and not with ==.
     */
    public static final String SUCCESS = "0";

    private String code;
    private String message;
    private T data;

    /**
     * Transient: a deserialized copy has status 0 and null headers and body.
     */
    private transient int responseStatusCode;
    private transient Map<String, List<String>> responseHeaders;
    private transient String responseBody;

    public BaseResponse() {
    }

    /**
     * A response built from a parsed body is a success.
     */
    public BaseResponse(T data) {
        // This constructor always sets code and message to success; an error response is built
        // with the empty constructor and the setters.
        this.code = SUCCESS;
        this.message = "success";
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getResponseStatusCode() {
        return responseStatusCode;
    }

    public void setResponseStatusCode(int responseStatusCode) {
        this.responseStatusCode = responseStatusCode;
    }

    public Map<String, List<String>> getResponseHeaders() {
        return responseHeaders;
    }

    public void setResponseHeaders(Map<String, List<String>> responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }
}
