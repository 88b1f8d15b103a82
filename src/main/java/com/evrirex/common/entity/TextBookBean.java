/*
 * Container class whose only content is the nested TssConfigBean, a Gson-mapped config entry read
 * from JSON by the snake_case keys in its SerializedName annotations.
 */
package com.evrirex.common.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 教材相关的配置；TssConfigBean 为配置中心 oss_config 项
 */
public class TextBookBean {

    /**
     * 配置中心 oss_config 项：对象存储的桶、访问凭证、服务地址与 CDN 域名（问答配置里的同一项是它的子类
     * com.elbevio.ubiqask.basechat.config.bean.TssConfigBean）
     */
    public static class TssConfigBean {

        /**
         * SerializedName fixes the JSON key, so renaming the Java field does not change what is
         * read, but changing the annotation value does.
         */
        @SerializedName("bucket")
        private String bucket;

        @SerializedName("access_key")
        private String accessKey;

        @SerializedName("access_secret")
        private String accessSecret;

        /**
         * 上传服务地址，如 "https://host:port"；为空时用请求里自带的地址
         */
        @SerializedName("endpoint")
        private String endpoint;

        /**
         * Null when the JSON lacks this key, since Gson leaves fields it does not find at their
         * default.
         */
        @SerializedName("cdn")
        private List<String> cdn;

        public String getBucket() {
            return bucket;
        }

        public void setBucket(String bucket) {
            this.bucket = bucket;
        }

        public String getAccessKey() {
            return accessKey;
        }

        public void setAccessKey(String accessKey) {
            this.accessKey = accessKey;
        }

        public String getAccessSecret() {
            return accessSecret;
        }

        public void setAccessSecret(String accessSecret) {
            this.accessSecret = accessSecret;
        }

        public String getEndpoint() {
            return endpoint;
        }

        public void setEndpoint(String endpoint) {
            this.endpoint = endpoint;
        }

        public List<String> getCdn() {
            return cdn;
        }

        public void setCdn(List<String> cdn) {
            this.cdn = cdn;
        }
    }
}
