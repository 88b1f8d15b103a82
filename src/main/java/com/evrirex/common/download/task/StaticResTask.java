/*
 * Describes a shared static-resource zip taken from rotating CDN hosts and stored under an
 * md5-named temporary path. It is extracted into a common directory derived from zipUrl. That
 * directory holds a version record equal to the zip's md5. downloaded() deletes a directory whose
 * version differs and also fails when fileHasLost() reports missing files. onComplete() extracts,
 * builds the config, then writes the version.
 */
package com.evrirex.common.download.task;

import com.evrirex.common.download.business.DownloadFiler;

import java.io.File;

public class StaticResTask extends DownloadTask {
    protected String zipPath;
    protected String zipName;
    protected String zipUrl;
    protected String zipMd5;
    private boolean enter;
    protected String[] cdns;
    /**
     * Only priorities strictly between 100 and 200 count: 130 gives 30, while 100, 200 or 50 give
     * 0.
     */
    private int sort;//排序用

    public StaticResTask(String[] cdns, String zipName, String zipPath, String zipUrl, String zipMd5, int defaultPriority, boolean enter) {
        super();
        this.cdns = cdns;
        this.zipName = zipName;
        this.zipPath = zipPath;
        this.zipUrl = zipUrl;
        this.zipMd5 = zipMd5;
        this.enter = enter;
        // Example: priority 130 gives sort 30, so the order is 70 when entered and 170 otherwise.
        if (defaultPriority > 100 && defaultPriority < 200) {
            this.sort = defaultPriority - 100;
        } else {
            this.sort = 0;
        }
    }

    @Override
    public File getDownFile() {
        String path = DownloadFiler.getDownloads(getFileMd5());
        return new File(path);
    }

    @Override
    public long getFileSize() {
        return 0;
    }

    @Override
    public String getFileUrl() {
        int size = cdns.length;
        // With 2 CDNs, retry index 3 uses cdns[1] + zipPath.
        int index = getUrlIndex() % size;
        return cdns[index] + zipPath;
    }

    @Override
    public String getTaskName() {
        return "courseware";
    }

    @Override
    public int getTaskOrder() {
        return enter ? 100 - sort : 200 - sort;
    }

    @Override
    public String getFileMd5() {
        return zipMd5;
    }

    @Override
    public boolean downloaded() {
        String path = DownloadFiler.getCommonDir(zipUrl);
        File dir = new File(path);
        if (!dir.exists()) {
            return false;
        }
        String version = getVersion(dir);
        // A directory from another zip version is removed so the new zip extracts into an empty
        // folder.
        if (!version.equals(zipMd5)) {
            deleteFile(dir);
            return false;
        }
        if (fileHasLost(dir)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean onComplete() {
        String path = DownloadFiler.getCommonDir(zipUrl);
        File dir = new File(path);
        boolean uncompress = uncompress(getDownFile(), dir);
        if (uncompress) {
            // The version is written last and only after a successful extraction.
            buildConfig(dir);
            setVersion(dir, zipMd5);
        }
        return uncompress;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " url:" + getFileUrl();
    }
}
