/*
 * Downloads a file from a fixed URL into dstPath plus ".download" and renames it onto dstPath on
 * completion, passing size and md5 through as given.
 */
package com.evrirex.common.download.task;

import java.io.File;

public class BusinessTask extends DownloadTask {
    private final String fileUrl;
    private final String fileMd5;
    private final long fileLen;
    private final String dstPath;

    public BusinessTask(String fileUrl, String fileMd5, long fileLen, String dstPath) {
        this.fileUrl = fileUrl;
        this.fileMd5 = fileMd5;
        this.fileLen = fileLen;
        this.dstPath = dstPath;
    }

    @Override
    public File getDownFile() {
        return new File(dstPath + ".download");
    }

    @Override
    public long getFileSize() {
        return fileLen;
    }

    @Override
    public String getFileUrl() {
        return fileUrl;
    }

    @Override
    public String getFileMd5() {
        return fileMd5;
    }

    @Override
    public boolean onComplete() {
        return renameFile(getDownFile(), new File(dstPath));
    }

    @Override
    public boolean downloaded() {
        // Always false, so the file is fetched every time this task runs, whatever already sits at
        // dstPath.
        return false;
    }

    @Override
    public String getTaskName() {
        return "business";
    }

    @Override
    public int getTaskOrder() {
        return 0;
    }
}
