/*
 * Describes one courseware file fetched either from an absolute URL or from a relative path on one
 * of several CDN hosts. The download goes to a temporary path named by md5. onComplete() moves it
 * to a final path derived from the relative path, after creating parent folders and removing an
 * old copy. downloaded() only checks that the final file exists, without re-hashing it.
 */
package com.evrirex.common.download.task;

import com.evrirex.common.download.business.DownloadFiler;

import java.io.File;

public class PadResourceTask extends DownloadTask {
    private final String[] cdns;
    private final String path_url;
    private final String file_md5;
    private final boolean enter;

    public PadResourceTask(String[] cdns, String path_url, String file_md5, boolean enter) {
        this.cdns = cdns;
        this.path_url = path_url;
        this.file_md5 = file_md5;
        this.enter = enter;
    }

    @Override
    public int getTaskOrder() {
        // Entered tasks get 110, others 210.
        return enter ? 110 : 210;
    }

    @Override
    public File getDownFile() {
        String path = DownloadFiler.getDownloads(file_md5);
        return new File(path);
    }

    @Override
    public long getFileSize() {
        return 0;
    }

    @Override
    public String getFileUrl() {
        // An absolute URL starting with "http" is used as-is. Otherwise hosts rotate by retry
        // index: with 3 CDNs and index 4, cdns[1] + path_url is used.
        if (path_url != null && path_url.startsWith("http")) {
            return path_url;
        } else {
            int size = cdns.length;
            int index = getUrlIndex() % size;
            return cdns[index] + path_url;
        }
    }

    @Override
    public String getFileMd5() {
        return file_md5;
    }

    @Override
    public boolean downloaded() {
        File file = getSaveFile();
        return file.exists();
    }

    @Override
    public boolean onComplete() {
        File download = getDownFile();
        File file = getSaveFile();
        File root = file.getParentFile();
        if (!root.exists()) {
            root.mkdirs();
        }
        // An existing target is deleted first because File.renameTo onto an existing file is
        // platform dependent.
        if (file.exists()) {
            file.delete();
        }
        return download.renameTo(file);
    }

    public File getSaveFile() {
        String path = DownloadFiler.getPadResourcePath(path_url);
        return new File(path);
    }

    @Override
    public String getTaskName() {
        return "courseware";
    }
}
