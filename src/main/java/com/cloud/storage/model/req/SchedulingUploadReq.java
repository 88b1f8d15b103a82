/*
 * Wraps a caller-supplied HTTP upload request whose headers and full URL come from a builder. The
 * body is either an open InputStream or a File opened in the constructor. Nothing is derived from
 * a bucket or key, and the query string is always empty. Headers are held in this class's own
 * field through the setHeaders and getHeaders declared here.
 */
package com.cloud.storage.model.req;

import com.cloud.storage.exception.CloudStorageException;
import com.cloud.storage.http.request.StorageHttpRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.TreeMap;

public class SchedulingUploadReq extends StorageHttpRequest {

    private String method;
    private TreeMap<String, String> headers;
    private String url;

    public static Builder builder() {
        return new Builder();
    }

    public static BuilderInputStream builderInputStream() {
        return new BuilderInputStream();
    }

    public SchedulingUploadReq(BuilderInputStream builder) {
        setResource(builder.inputStream);
        // The stream path always uses PUT, so a method given to BuilderInputStream.method() has no
        // effect. Only the File path takes the method from its builder, and that method stays null
        // if none was set.
        setMethod("PUT");
        // Binds to the setHeaders declared below, which keeps the caller's map by reference rather
        // than copying it.
        setHeaders(builder.headers);
        setHttpUrl(builder.url);
        setQueryParam("");
    }

    public SchedulingUploadReq(Builder builder) {

        try {
            // A missing file becomes CloudStorageException carrying only the exception message. A
            // null file throws NullPointerException, which is not caught.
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
     * Reads a field that neither constructor sets; the builder's URL goes to setHttpUrl instead.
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


        public SchedulingUploadReq build() {
            return new SchedulingUploadReq(this);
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


        public SchedulingUploadReq build() {
            return new SchedulingUploadReq(this);
        }

    }

}
