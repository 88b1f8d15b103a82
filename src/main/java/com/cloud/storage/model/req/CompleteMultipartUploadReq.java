/*
 * Builds the POST request that completes a multipart upload by sending the collected part ETags.
 * The Builder gathers key, bucket, uploadId and the PartETag list. The constructor turns them into
 * the method, a JSON content-type header, the URI, the upload_id query, the full URL and the body
 * in one pass, so all request state is fixed at build time. PartETag holds one uploaded part's
 * etag and part_number, and RequestBody holds a response's body, status and headers.
 */
package com.cloud.storage.model.req;

import com.cloud.storage.http.request.StorageHttpRequest;
import com.cloud.storage.http.utils.WebUtils;
import com.cloud.storage.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class CompleteMultipartUploadReq extends StorageHttpRequest {

    private String key;

    private String bucket;

    private String uploadId;

    private ArrayList<CompleteMultipartUploadReq.PartETag> partETags;

    public static CompleteMultipartUploadReq.Builder builder() {
        return new CompleteMultipartUploadReq.Builder();
    }

    /**
     * Builder fields are copied first because every later step reads them; with bucket "b" and key
     * "a.txt" the URI becomes "/v3/b/a.txt", and an unset bucket or key appears in it as the
     * literal text "null".
     */
    public CompleteMultipartUploadReq(CompleteMultipartUploadReq.Builder builder) {
        this.key = builder.key;
        this.bucket = builder.bucket;
        this.uploadId = builder.uploadId;
        this.partETags = builder.partETags;

        this.setMethod("POST");
        TreeMap<String, String> headers = new TreeMap<>();
        headers.put("content-type", "application/json");
        this.setHeaders(headers);
        this.setUri("/v3/" + this.bucket + "/" + this.key);

        // This map has a single entry keyed upload_id; the same map feeds the stored query map,
        // the query string and the URL.
        Map<String, Object> uriMap = new TreeMap();
        uriMap.put("upload_id", this.uploadId);
        this.setQueryMap(uriMap);

        String urlParam = WebUtils.httpBuildQuery(uriMap);
        this.setQueryParam(urlParam);
        this.setHttpUrl("https://upload.storage.example" + this.getUri() + "?" + WebUtils.httpBuildQuery(uriMap));

        // The body is the PartETag list serialized by JsonUtils, so the order of parts in the list
        // is the order that gets sent.
        this.setBody(JsonUtils.toJson(this.partETags));
    }

    /**
     * Like setBucket, this only assigns the field; the URI and URL built in the constructor keep
     * the earlier key.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getBucket() {
        return bucket;
    }

    public static class Builder {

        private String key;
        private String bucket;
        private String uploadId;
        private ArrayList<CompleteMultipartUploadReq.PartETag> partETags;

        public Builder key(String key) {
            this.key  = key;
            return this;
        }

        public Builder bucket(String bucket) {
            this.bucket = bucket;
            return this;
        }

        public Builder uploadId(String uploadId) {
            this.uploadId = uploadId;
            return this;
        }

        public Builder partETags(ArrayList<CompleteMultipartUploadReq.PartETag> partETags) {
            this.partETags = partETags;
            return this;
        }

        public CompleteMultipartUploadReq build() {
            return new CompleteMultipartUploadReq(this);
        }
    }

    /**
     * One uploaded part's entry for the completion body: its etag and the part number it belongs
     * to.
     */
    public static class PartETag implements Serializable {

        private String etag;

        private int part_number;

        public void setEtag(String etag) {
            this.etag = etag;
        }

        public String getEtag() {
            return etag;
        }

        public void setPart_number(int part_number) {
            this.part_number = part_number;
        }

        public int getPart_number() {
            return part_number;
        }
    }

    public static class RequestBody {
        private String body;
        private int http_status;
        private TreeMap<String, String> response_headers;

        public void setHttp_status(int http_status) {
            this.http_status = http_status;
        }

        public int getHttp_status() {
            return http_status;
        }

        public void setResponse_headers(TreeMap<String, String> response_headers) {
            this.response_headers = response_headers;
        }

        public TreeMap<String, String> getResponse_headers() {
            return response_headers;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
