/*
 * Value holder describing one download: source URL, target folder, file name and an optional MD5,
 * built by the static factory or through the setters.
 */
package com.evrirex.common.network.download;

/**
 * 一个下载任务：文件地址、保存目录、文件名和（可选的）MD5
 */
public class DownLoadInfo {

    private String url;
    private String folder;
    private String fileName;
    private String md5;

    /**
     * Fills every field at once; md5 may be null or empty, which DownLoader treats as no check.
     */
    public static DownLoadInfo createFileInfo(String url, String folder, String fileName, String md5) {
        DownLoadInfo info = new DownLoadInfo();
        info.url = url;
        info.folder = folder;
        info.fileName = fileName;
        info.md5 = md5;
        return info;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    @Override
    public String toString() {
        // Used for log output and lists all four fields as plain text.
        return "DownLoadInfo{url=" + url + ", folder=" + folder + ", fileName=" + fileName + ", md5=" + md5 + "}";
    }
}
