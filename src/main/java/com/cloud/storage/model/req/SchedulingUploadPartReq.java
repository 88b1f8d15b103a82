/*
 * Wraps a caller-supplied HTTP request that uploads one part. Method, headers and full URL all
 * come from a builder, and the body is either an open InputStream or a File opened in the
 * constructor. Nothing is computed from a bucket or key, and the query string is always empty.
 * Headers live in a field of this class, read and written through the setHeaders and getHeaders
 * declared here.
 */
package com.cloud.storage.model.req;

import com.cloud.storage.exception.CloudStorageException;
import com.cloud.storage.http.request.StorageHttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.TreeMap;

public class SchedulingUploadPartReq extends StorageHttpRequest {

    /**
     * Neither constructor assigns method or url; the builder's values go to setMethod and
     * setHttpUrl on the base class instead.
     */
    private String method;
    private TreeMap<String, String> headers;
    private String url;

    public static Builder builder() {
        return new Builder();
    }

    public static BuilderInputStream builderInputStream() {
        return new BuilderInputStream();
    }

    public SchedulingUploadPartReq(BuilderInputStream builder) {
        setResource(builder.inputStream);
        setMethod(builder.method);
        // Calls the setHeaders declared in this class, so getHeaders returns this exact map. The
        // map is stored by reference: later changes by the caller show in the request, and a null
        // map stays null.
        setHeaders(builder.headers);
        setHttpUrl(builder.url);
        setQueryParam("");
    }

    public SchedulingUploadPartReq(Builder builder) {

        try {
            // A missing file becomes CloudStorageException with only its message. A null file
            // throws an uncaught NullPointerException. The opened stream is not closed here.
            setResource(new FileInputStream(builder.file));
        } catch (FileNotFoundException e) {
            throw new CloudStorageException(e.getMessage());
        }
        setMethod(builder.method);
        setHeaders(builder.headers);
        setHttpUrl(builder.url);
        setQueryParam("");
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the local url field, which is null unless setUrl is called; the URL passed to a
     * builder is not stored here.
     */
    public String getUrl() {
        return url;
    }

    public void setHeaders(TreeMap<String, String> headers) {
        this.headers = headers;
    }

    @Override
    public TreeMap<String, String> getHeaders() {
        return this.headers;
    }


    public static class Builder {
        private String method;
        private TreeMap<String, String> headers;
        private File file;
        private String url;

        public Builder() {
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder headers(TreeMap<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder file(File file) {
            this.file = file;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }


        public SchedulingUploadPartReq build() {
            return new SchedulingUploadPartReq(this);
        }

    }

    public static class BuilderInputStream {
        private String method;
        private TreeMap<String, String> headers;
        private InputStream inputStream;
        private String url;

        public BuilderInputStream() {
        }

        public BuilderInputStream url(String url) {
            this.url = url;
            return this;
        }


        public BuilderInputStream method(String method) {
            this.method = method;
            return this;
        }

        public BuilderInputStream inputStream(InputStream inputStream) {
            this.inputStream = inputStream;
            return this;
        }

        public BuilderInputStream headers(TreeMap<String, String> headers) {
            this.headers = headers;
            return this;
        }


        public SchedulingUploadPartReq build() {
            return new SchedulingUploadPartReq(this);
        }

    }

}
