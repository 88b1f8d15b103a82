/*
 * Downloads fileUrl, prefixed by a rotating CDN when cdns is set, in one of two modes chosen by
 * setCompress. In compressed mode the package is keyed by fileMd5 and unpacked under dstPath into
 * a folder named after the url's file name without its extension; that folder gets a config and a
 * version stamp. In plain mode the file goes to dstPath plus ".download" and is renamed onto
 * dstPath, with its version kept in a sibling folder named fileMd5. Exceptions in downloaded() and
 * onComplete are logged and reported as false.
 */
package com.evrirex.common.download.task;

import android.text.TextUtils;

import com.evrirex.common.download.DownloadLogger;
import com.evrirex.common.download.business.DownloadFiler;

import java.io.File;

public class CourseV2Task extends DownloadTask {
    private final String fileUrl;
    private final String fileMd5;
    private final long fileLen;
    private final String dstPath;
    protected String[] cdns;
    private boolean isCompress;
    public String[] getCdns() {
        return cdns;
    }

    public void setCdns(String[] cdns) {
        this.cdns = cdns;
    }

    public CourseV2Task(String fileUrl, String fileMd5, long fileLen, String dstPath) {
        this.fileUrl = fileUrl;
        this.fileMd5 = fileMd5;
        this.fileLen = fileLen;
        this.dstPath = dstPath;
    }
    /**
     * getDownFile, downloaded and onComplete all branch on this flag, so it has to be set before
     * the task runs.
     */
    public void setCompress(boolean compress) {
        isCompress = compress;
    }

    @Override
    public File getDownFile() {
        if (isCompress){
            String downloads = DownloadFiler.getDownloads(getFileMd5());
            return new File(downloads);
        }else {
            return new File(dstPath + ".download");
        }
    }

    @Override
    public long getFileSize() {
        return fileLen;
    }

    @Override
    public String getFileUrl() {
        // Without cdns, fileUrl serves as the whole URL. With two cdns and urlIndex 1, cdns[1] is
        // used.
        if (cdns != null){
            int index = getUrlIndex() % cdns.length;
            return cdns[index] + fileUrl;
        }else {
            return fileUrl;
        }

    }

    @Override
    public String getFileMd5() {
        return fileMd5;
    }

    @Override
    public boolean downloaded() {
        try {
            if (isCompress) {
                if (fileUrl.contains("/") && fileUrl.contains(".")) {
                    // fileUrl "/res/pack.zip" with dstPath "/data/c" gives "/data/c/pack". A
                    // fileUrl lacking "/" or "." skips every check and counts as downloaded.
                    String s1 = dstPath + fileUrl.substring(fileUrl.lastIndexOf("/"), fileUrl.lastIndexOf("."));
                    File file = new File(s1);
                    if (!file.exists()) {
                        return false;
                    }
                    if (!TextUtils.isEmpty(fileMd5)) {
                        String version = getVersion(file);
                        boolean sameVersion = version.equals(fileMd5);
                        if (!sameVersion) {
                            deleteFile(file);
                            return false;
                        }
                    }
                    boolean fileLost = fileHasLost(file);
                    if (fileLost) {
                        return false;
                    }
                }
            } else {
                File file = new File(dstPath);
                if (!TextUtils.isEmpty(fileMd5)) {
                    // For dstPath "/data/c/a.json" and fileMd5 "abc", the version folder is
                    // "/data/c/abc".
                    String versionPath = dstPath.substring(0, dstPath.lastIndexOf("/")) + File.separator + fileMd5;
                    File versionFile = new File(versionPath);
                    if (!versionFile.exists()) {
                        return false;
                    }
                    String version = getVersion(versionFile);
                    boolean sameVersion = version.equals(fileMd5);
                    if (!sameVersion) {
                        // A mismatch deletes the file at dstPath, not the version folder.
                        deleteFile(file);
                        return false;
                    }
                }
                return file.exists();
            }
            return true;
        } catch (Exception e) {
            DownloadLogger.appAttach_CourseV2Task(e.getMessage(), fileUrl);
        }
        return false;
    }

    @Override
    public boolean onComplete() {
        try {
            if (isCompress) {
                File destFile = new File(dstPath);
                File srcFile = getDownFile();
                boolean res = uncompress(srcFile, destFile);
                String s2 = dstPath + fileUrl.substring(fileUrl.lastIndexOf("/"), fileUrl.lastIndexOf("."));
                File junFile = new File(s2);
                if (!junFile.exists()) {
                    // If unpacking into dstPath did not create the named folder, the package is
                    // unpacked again directly into it, and that second result decides res.
                    res = uncompress(srcFile, junFile);
                }
                if (res) {
                    buildConfig(junFile);
                    if (!TextUtils.isEmpty(fileMd5)) {
                        setVersion(junFile, fileMd5);
                    }
                }
                return res;
            } else {
                if (!TextUtils.isEmpty(fileMd5)) {
                    int index = dstPath.lastIndexOf("/");
                    String path = dstPath.substring(0, index);
                    String finalPath = path + File.separator + fileMd5;
                    File file = new File(finalPath);
                    // A plain file occupying the version folder's path is removed so a directory
                    // can be created there.
                    if (file.exists() && !file.isDirectory()) {
                        file.delete();
                    }
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    // The version is stamped before the rename, so it is present even when the
                    // rename that follows fails.
                    setVersion(file, fileMd5);
                }
                return renameFile(getDownFile(), new File(dstPath));
            }
        } catch (Exception e) {
            DownloadLogger.appAttach_CourseV2Task(e.getMessage(), "onComplete" + fileUrl);
        }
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

    @Override
    public String getTaskType() {
        return "Signalling";
    }
}
