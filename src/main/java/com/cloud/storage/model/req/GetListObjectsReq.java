/*
 * Builds the GET request that lists a bucket's objects, using prefix, delimiter and max_keys query
 * values. The Builder collects the four values, and the constructor replaces blank ones with
 * defaults before setting the query map, query string and URL at build time.
 */
package com.cloud.storage.model.req;

import com.cloud.storage.http.request.StorageHttpRequest;
import com.cloud.storage.http.utils.WebUtils;

import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;

public class GetListObjectsReq extends StorageHttpRequest {


    /**
     * 前缀
     */
    private String prefix;

    /**
     * 分隔符，为空时使用 '/'
     */
    private String delimiter = "/";

    /**
     * 单次返回 最大个数，默认1000个
     */
    private String maxKeys = "1000";

    /**
     * 名称
     */
    private String bucket;

    public static GetListObjectsReq.Builder builder() {
        return new GetListObjectsReq.Builder();
    }

    /**
     * StringUtils.isBlank treats null, empty and whitespace-only strings alike. So a delimiter of
     * "  " becomes "/", a null prefix becomes "" and an empty maxKeys becomes "1000"; bucket has
     * no default.
     */
    public GetListObjectsReq(GetListObjectsReq.Builder builder) {
        this.prefix = StringUtils.isBlank(builder.prefix) ? "" : builder.prefix;
        this.delimiter = StringUtils.isBlank(builder.delimiter) ? "/" : builder.delimiter;
        this.maxKeys = StringUtils.isBlank(builder.maxKeys) ? "1000" : builder.maxKeys;
        this.bucket = builder.bucket;

        // TreeMap order gives delimiter, max_keys, prefix, and prefix is always present, even when
        // it is empty.
        Map<String, Object> uriMap = new TreeMap<>();
        uriMap.put("delimiter", this.delimiter);
        uriMap.put("max_keys", this.maxKeys);
        uriMap.put("prefix", this.prefix);
        this.setQueryMap(uriMap);

        this.setHeaders(new TreeMap<>());
        this.setMethod("GET");
        this.setUri("/v3/" + this.bucket );
        String urlParam = WebUtils.httpBuildQuery(uriMap);
        this.setQueryParam(urlParam);
        this.setHttpUrl("https://upload.storage.example" + this.getUri() + "?" + urlParam);
    }

    public static class Builder {

        private String prefix;
        private String delimiter = "/";
        private String maxKeys = "1000";
        private String bucket;

        public Builder bucket(String bucket) {
            this.bucket = bucket;
            return this;
        }

        public Builder prefix(String prefix) {
            this.prefix = prefix;
            return this;
        }

        public Builder delimiter(String delimiter) {
            this.delimiter = delimiter;
            return this;
        }

        /**
         * maxKeys is a string and is not checked as a number, so a value such as "abc" goes into
         * the query unchanged.
         */
        public Builder maxKeys(String maxKeys) {
            this.maxKeys = maxKeys;
            return this;
        }

        public GetListObjectsReq build() {
            return new GetListObjectsReq(this);
        }
    }

    public String getBucket() {
        return bucket;
    }
}
