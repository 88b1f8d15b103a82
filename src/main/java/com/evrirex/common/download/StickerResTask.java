/*
 * Downloads a sticker zip from one of several CDN bases, verifies it by MD5 and unpacks it into a
 * per-zip folder under the sticker directory. downloaded() treats the folder as current only when
 * its stored version equals zipMd5 and no files are missing, deleting the folder on a version
 * mismatch. onComplete() unzips the file and, only on success, builds the config and writes zipMd5
 * as the version, so a failed unzip leaves no matching version behind.
 */
package com.evrirex.common.download;

import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.download.task.DownloadTask;

import java.io.File;

/**
 * 贴图资源下载更新任务
 */
public class StickerResTask extends DownloadTask {

    protected String[] cdns;

    protected String zipName;
    protected String zipPath;
    protected String zipMd5;


    public StickerResTask(String[] cdns, String zipName, String zipPath, String zipMd5) {
        this.cdns = cdns;
        this.zipName = zipName;
        this.zipPath = zipPath;
        this.zipMd5 = zipMd5;
    }

    @Override
    public File getDownFile() {

        // The download location is keyed by the expected MD5, so each zip version gets its own
        // file.
        String path = DownloadFiler.getDownloads(getFileMd5());
        return new File(path);
    }


    private String getZipName() {
        return zipName;
    }

    @Override
    public String getFileUrl() {
        // Cycles through the CDN bases: with three bases and a URL index of 4, base 1 is used.
        // cdns must be non-empty, or the modulo divides by zero.
        int index = getUrlIndex() % cdns.length;
        return cdns[index] + zipPath;
    }

    @Override
    public String getFileMd5() {
        return zipMd5;
    }

    @Override
    public long getFileSize() {
        return 0;
    }

    @Override
    public String getTaskName() {
        return "courseware";
    }

    @Override
    public int getTaskOrder() {
        return 12;
    }


    private String getStickerDir (String zipName) {
        return DownloadFiler.getStickerDir() + File.separator + zipName;
    }

    @Override
    public boolean downloaded() {
        String version;
        String dirPath = getStickerDir(getZipName());
        File dirDowned = new File(dirPath);
        if (!dirDowned.exists()) {
            return false;
        }
        version = getVersion(dirDowned);

        //没下载或者md5值改变了
        if (!version.equals(zipMd5)) {
            deleteFile(dirDowned);
            return false;
        }
        //文件有缺失则需重新下载
        return !fileHasLost(dirDowned);
    }


    @Override
    public boolean onComplete() {
        String dirPath = getStickerDir(getZipName());
        File dirFile = new File(dirPath);
        boolean isUnzipOk = uncompress(getDownFile(), dirFile);

        if (isUnzipOk) {
            buildConfig(dirFile);
            setVersion(dirFile, zipMd5);
        }
        return isUnzipOk;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " url:" + getFileUrl();
    }

}
