package com.evrirex.parentsmeeting.taldownload.entity;

import com.evrirex.parentsmeeting.taldownload.utils.MD5Utils;

/**
 * One file download: where the file goes, its temp file, and the address it was redirected to.
 */
public class DownloadEntity extends AbsEntity {
    private String fileName;
    private String tempPath;
    private String fileMd5;
    private String redirectUrl;
    private boolean isRedirect;
    private String taskType;
    private boolean removeFile;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getTempPath() {
        return tempPath;
    }

    public void setTempPath(String tempPath) {
        this.tempPath = tempPath;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    /**
     * A redirect to the same address as the url is not counted as a redirect.
     */
    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
        this.isRedirect = redirectUrl != null && !redirectUrl.equals(getUrl());
    }

    public boolean isRedirect() {
        return isRedirect;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public boolean isRemoveFile() {
        return removeFile;
    }

    public void setRemoveFile(boolean removeFile) {
        this.removeFile = removeFile;
    }

    public String getUrlMd5() {
        return MD5Utils.md5(getUrl());
    }
}
