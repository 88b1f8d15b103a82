/*
 * Mutable holder for one file to upload and, once uploaded, where it landed: an id, the local
 * path, an int file type, the target CloudDir, an optional cloud-side name, and the access address
 * stored as httpFilePath.
 */
package com.evrirex.component.cloud.entity;

import com.evrirex.component.cloud.config.CloudDir;

/**
 * 一个待上传文件：本地路径（http 开头表示已在云端）、文件类型、云端目录与可选的云端文件名；
 * 上传完成后带回访问地址 httpFilePath
 */
public class CloudUploadEntity {

    private String fileId;
    private String filePath;
    private int type;
    private CloudDir cloudPath;
    private String coludFileName;
    /**
     * Null until the upload code sets it; this class never fills it in itself.
     */
    private String httpFilePath;

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CloudDir getCloudPath() {
        return cloudPath;
    }

    public void setCloudPath(CloudDir cloudPath) {
        this.cloudPath = cloudPath;
    }

    public String getColudFileName() {
        return coludFileName;
    }

    public void setColudFileName(String coludFileName) {
        this.coludFileName = coludFileName;
    }

    public String getHttpFilePath() {
        return httpFilePath;
    }

    public void setHttpFilePath(String httpFilePath) {
        this.httpFilePath = httpFilePath;
    }
}
