/*
 * Builds an HTTP PUT request that uploads one object, either from an already open InputStream or
 * from a File that the constructor opens itself. Both paths pass the key through
 * KeyUtils.unicodeKey. They then set the resource, an empty sorted header map, the URI, the full
 * URL and an empty query string on the StorageHttpRequest base. The two nested builders only
 * collect values, and the base-class request fields are set only in the constructors.
 */
package com.cloud.storage.model.req;

import com.cloud.storage.exception.CloudStorageException;
import com.cloud.storage.http.request.StorageHttpRequest;
import com.cloud.storage.utils.KeyUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.TreeMap;

public class PutObjectReq extends StorageHttpRequest {


    /**
     * 是否校验MD5
     */
    private boolean check_md5 = false;
    /**
     * Neither constructor sets md5. The File constructor copies Builder.checkMd5 into
     * check_md5.
     */
    private String md5;
    /**
     * 上传的文件
     */
    private File file;

    /**
     * 用户生成的文件名
     */
    private String key;

    private String bucket;

    public static Builder builder() {
        return new Builder();
    }

    public static BuilderInputStream builderInputStream() {
        return new BuilderInputStream();
    }

    /**
     * The stream is stored as given; it is neither read nor closed here.
     */
    public PutObjectReq(BuilderInputStream builder) {

        this.key = KeyUtils.unicodeKey(builder.key);
        this.bucket = builder.bucket;

        setResource(builder.inputStream);
        setMethod("PUT");
        setHeaders(new TreeMap<>());
        // No separator is added between bucket and key: bucket "photos" with a converted key of
        // "/a.jpg" gives "/v3/photos/a.jpg", while a key without a leading slash would give
        // "/v3/photosa.jpg".
        setUri("/v3/" + bucket + key);
        // The URL is built from getUri(), so this must follow setUri.
        setHttpUrl("https://upload.cloudstorage.example" + getUri());
        setQueryParam("");
    }


    public PutObjectReq(Builder builder) {

        this.key = KeyUtils.unicodeKey(builder.key);
        this.bucket = builder.bucket;
        this.check_md5 = builder.check_md5;

        // A missing or unreadable file is rethrown as CloudStorageException keeping only the
        // message. A null file throws NullPointerException from FileInputStream, which is not
        // caught. The opened stream is handed to the base class and not closed here.
        try {
            setResource(new FileInputStream(builder.file));
        } catch (FileNotFoundException e) {
            throw new CloudStorageException(e.getMessage());
        }
        setMethod("PUT");
        setHeaders(new TreeMap<>());
        setUri("/v3/" + bucket + key);
        setHttpUrl("https://upload.cloudstorage.example" + getUri());
        setQueryParam("");
    }


    public static class Builder {

        private boolean check_md5 = false;
        private File file;
        private String key;
        private String bucket;

        public Builder() {
        }

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder checkMd5(boolean check_md5) {
            this.check_md5 = check_md5;
            return this;
        }

        public Builder file(File file) {
            this.file = file;
            return this;
        }

        public Builder bucket(String bucket) {
            this.bucket = bucket;
            return this;
        }

        public PutObjectReq build() {
            return new PutObjectReq(this);
        }

    }

    public static class BuilderInputStream {

        private String key;
        private String bucket;
        private InputStream inputStream;

        public BuilderInputStream() {
        }

        public BuilderInputStream key(String key) {
            this.key = key;
            return this;
        }

        public BuilderInputStream inputStream(InputStream inputStream) {
            this.inputStream = inputStream;
            return this;
        }

        public BuilderInputStream bucket(String bucket) {
            this.bucket = bucket;
            return this;
        }

        public PutObjectReq build() {
            return new PutObjectReq(this);
        }

    }

    public Boolean getCheck_md5() {
        return check_md5;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public boolean isCheck_md5() {
        return check_md5;
    }

    public void setCheck_md5(boolean check_md5) {
        this.check_md5 = check_md5;
    }

    /**
     * Unboxes its argument, so null throws NullPointerException; a call with a primitive literal
     * binds to the boolean overload above instead.
     */
    public void setCheck_md5(Boolean bool) {
        check_md5 = bool;
    }

    /**
     * The File constructor opens builder.file but does not keep it in this field, so this returns
     * null unless setFile is called.
     */
    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getKey() {
        return key;
    }

    /**
     * Changes only this field: the URI and URL set in the constructor are not rebuilt, and the new
     * value is not passed through KeyUtils.unicodeKey.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getBucket() {
        return bucket;
    }

    /**
     * Like setKey, this leaves the URI and URL built in the constructor unchanged.
     */
    public void setBucket(String bucket) {
        this.bucket = bucket;
    }
}
