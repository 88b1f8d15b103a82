package com.cloud.storage.model.req;

import com.cloud.storage.http.request.StorageHttpRequest;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 访问凭证: 签名用的 accessKey/secretKey, 以及可选的服务地址 endpoint
 */
public class StorageCredentials implements Serializable {

    private String accessKeyId;
    private String secretAccessKey;

    /**
     * e.g. "http://127.0.0.1:8080"; when set, every signed request goes to this scheme and
     * authority instead of the one built into the request, and its host header follows.
     */
    private String endpoint;

    public StorageCredentials(String accessKeyId, String secretAccessKey) {
        this.accessKeyId = accessKeyId;
        this.secretAccessKey = secretAccessKey;
    }

    public StorageCredentials(String accessKeyId, String secretAccessKey, String endpoint) {
        this(accessKeyId, secretAccessKey);
        this.endpoint = endpoint;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getSecretAccessKey() {
        return secretAccessKey;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * Moves the request onto the endpoint (path and query kept) and returns the URL to open.
     */
    public String applyEndpoint(StorageHttpRequest request) throws MalformedURLException {
        if (endpoint == null || endpoint.isEmpty()) {
            return request.getHttpUrl();
        }
        URL base = new URL(endpoint);
        URL url = new URL(request.getHttpUrl());
        String file = url.getFile();
        request.setHttpUrl(new URL(base.getProtocol(), base.getHost(), base.getPort(), file).toString());
        request.getHeaders().put("host", base.getAuthority());
        return request.getHttpUrl();
    }
}
