/*
 * Downloads a resource zip and extracts it into a folder named by module and zip name under the
 * directory from getLottieDir. The folder gets a file list and a version file holding the zip
 * checksum, and downloaded accepts it only when that version matches and no listed file is
 * missing.
 */
package com.evrirex.common.download.task;

import com.evrirex.common.download.business.DownloadFiler;

import java.io.File;

public class LottieResTask extends DownloadTask {

    protected String[] cdns;
    protected String zipUrl;
    protected String zipMd5;
    protected String zipModule;
    protected String zipName;
    protected String zipPath;

    public LottieResTask(String[] cdns, String zipModule, String zipName,
                         String zipPath, String zipUrl, String zipMd5) {
        this.cdns = cdns;
        this.zipModule = zipModule;
        this.zipName = zipName;
        this.zipPath = zipPath;
        this.zipUrl = zipUrl;
        this.zipMd5 = zipMd5;
    }

    @Override
    public String getTaskName() {
        return "courseware";
    }

    /**
     * Rotates CDN prefixes by urlIndex modulo their count and appends zipPath; cdns must not be
     * empty.
     */
    @Override
    public String getFileUrl() {
        int total = cdns.length;
        int index = getUrlIndex() % total;
        String cdn = cdns[index];
        return cdn + this.zipPath;
    }

    @Override
    public String getFileMd5() {
        return zipMd5;
    }

    @Override
    public int getTaskOrder() {
        return DownloadTask.ORDER_ATTACH_START + 2;
    }

    public File getDownFile() {
        String saved = DownloadFiler.getDownloads(getFileMd5());
        return new File(saved);
    }

    private String getZipName() {
        return zipName;
    }

    /**
     * Module "home" and name "star" give the getLottieDir path followed by /home/star.
     */
    private String getLottieNormalDir(String fristModel, String secModel) {
        return DownloadFiler.getLottieDir() + File.separator + fristModel + File.separator + secModel;
    }

    @Override
    public long getFileSize() {
        return 0;
    }

    @Override
    public boolean downloaded() {
        String moduleKey = zipModule;
        String zipName = getZipName();
        String dir = getLottieNormalDir(moduleKey, zipName);
        File folder = new File(dir);
        if (folder.exists()) {
            String version = getVersion(folder);
            // A different version, or the "NULL" returned when no version file exists, deletes the
            // whole folder so it is fetched again.
            if (!version.equals(zipMd5)) {
                deleteFile(folder);
                return false;
            }
            return !fileHasLost(folder);
        }
        return false;
    }

    @Override
    public boolean onComplete() {
        String moduleKey = zipModule;
        String zipName = getZipName();
        String folder = getLottieNormalDir(moduleKey, zipName);
        File file = new File(folder);
        File sourceFile = getDownFile();
        boolean result = uncompress(sourceFile, file);
        if (result) {
            buildConfig(file);
            // The version is written last, so an extraction that stops before this leaves no
            // version file and is rejected by downloaded.
            setVersion(file, zipMd5);
        }
        return result;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " url:" + getFileUrl();
    }
}
