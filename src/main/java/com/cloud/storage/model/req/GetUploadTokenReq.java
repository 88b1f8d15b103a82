/*
 * Holds the parameters of an upload-token request as a serializable bean. A nested Builder
 * collects values through chained calls and passes itself to the constructor, which copies every
 * field across. Version defaults to "1.0" and prefix and override default to false, taken from the
 * Builder; fields left unset stay null. The public setters can still change any field after
 * building, since nothing here is made immutable.
 */
package com.cloud.storage.model.req;

import java.io.Serializable;

public class GetUploadTokenReq implements Serializable {

    /**
     * The constructor assigns every field from the Builder, so these initializers are always
     * overwritten and changing a default here has no effect; the effective defaults are the
     * Builder's.
     */
    private String version = "1.0";

    /**
     * Expiration and the other string fields are stored exactly as given; this class neither
     * parses nor checks their format.
     */
    private String expiration;
    private String bucket;
    private String key;

    private Boolean prefix = false;
    private Boolean override = false;

    private String contentType;
    private String contentLengthRange;
    private String contentMD5;

    private String postObjectSuccessRedirect;
    private String postObjectSuccessStatus;
    private String xTssCallback;

    /**
     * Copies each Builder field as is, with no validation; the strings and Boolean objects are
     * shared references, and both types are immutable.
     */
    public GetUploadTokenReq(Builder builder) {
        version = builder.version;
        expiration = builder.expiration;
        bucket = builder.bucket;
        key = builder.key;
        prefix = builder.prefix;
        override = builder.override;
        contentType = builder.contentType;
        contentLengthRange = builder.contentLengthRange;
        contentMD5 = builder.contentMD5;
        postObjectSuccessRedirect = builder.postObjectSuccessRedirect;
        postObjectSuccessStatus = builder.postObjectSuccessStatus;
        xTssCallback = builder.xTssCallback;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each setter returns the same Builder so calls chain, and build() may be called more than
     * once, each call yielding a new request from the current values.
     */
    public static class Builder {

        private String version = "1.0";

        private String expiration;
        private String bucket;
        private String key;

        /**
         * Passing null to prefix() or override() replaces these defaults with null, which the
         * Boolean getters return as is but which makes isPrefix() and isOverride() throw
         * NullPointerException.
         */
        private Boolean prefix = false;
        private Boolean override = false;

        private String contentType;
        private String contentLengthRange;
        private String contentMD5;

        private String postObjectSuccessRedirect;
        private String postObjectSuccessStatus;
        private String xTssCallback;

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder expiration(String expiration) {
            this.expiration = expiration;
            return this;
        }

        public Builder bucket(String bucket) {
            this.bucket = bucket;
            return this;
        }

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder prefix(Boolean prefix) {
            this.prefix = prefix;
            return this;
        }

        public Builder override(Boolean override) {
            this.override = override;
            return this;
        }

        public Builder contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder contentLengthRange(String contentLengthRange) {
            this.contentLengthRange = contentLengthRange;
            return this;
        }

        public Builder contentMD5(String contentMD5) {
            this.contentMD5 = contentMD5;
            return this;
        }

        public Builder postObjectSuccessRedirect(String postObjectSuccessRedirect) {
            this.postObjectSuccessRedirect = postObjectSuccessRedirect;
            return this;
        }

        public Builder postObjectSuccessStatus(String postObjectSuccessStatus) {
            this.postObjectSuccessStatus = postObjectSuccessStatus;
            return this;
        }

        public Builder xTssCallback(String xTssCallback) {
            this.xTssCallback = xTssCallback;
            return this;
        }

        public GetUploadTokenReq build() {
            return new GetUploadTokenReq(this);
        }
    }

    public String getPostObjectSuccessRedirect() {
        return postObjectSuccessRedirect;
    }

    public void setPostObjectSuccessRedirect(String postObjectSuccessRedirect) {
        this.postObjectSuccessRedirect = postObjectSuccessRedirect;
    }

    public String getPostObjectSuccessStatus() {
        return postObjectSuccessStatus;
    }

    public void setPostObjectSuccessStatus(String postObjectSuccessStatus) {
        this.postObjectSuccessStatus = postObjectSuccessStatus;
    }

    public String getxTssCallback() {
        return xTssCallback;
    }

    public void setxTssCallback(String xTssCallback) {
        this.xTssCallback = xTssCallback;
    }

    public Boolean getPrefix() {
        return prefix;
    }

    /**
     * setPrefix has two overloads: a call with a boolean literal, such as setPrefix(true), binds
     * to the primitive one further down, while a Boolean variable binds here and may store null.
     */
    public void setPrefix(Boolean prefix) {
        this.prefix = prefix;
    }

    public Boolean getOverride() {
        return override;
    }

    public void setOverride(Boolean override) {
        this.override = override;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Unboxes the Boolean field, so it throws NullPointerException when prefix is null;
     * getPrefix() returns the same value without unboxing.
     */
    public boolean isPrefix() {
        return prefix;
    }

    public void setPrefix(boolean prefix) {
        this.prefix = prefix;
    }

    /**
     * Same unboxing as isPrefix(): a null override throws NullPointerException here.
     */
    public boolean isOverride() {
        return override;
    }

    public void setOverride(boolean override) {
        this.override = override;
    }


    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentLengthRange() {
        return contentLengthRange;
    }

    public void setContentLengthRange(String contentLengthRange) {
        this.contentLengthRange = contentLengthRange;
    }

    public String getContentMD5() {
        return contentMD5;
    }

    public void setContentMD5(String contentMD5) {
        this.contentMD5 = contentMD5;
    }


}
