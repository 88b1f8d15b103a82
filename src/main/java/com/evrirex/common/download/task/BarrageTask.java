/*
 * Fetches one file keyed by md5 into a downloading path and, once the file is non-empty, renames
 * it to md5 plus ".png". downloaded() instead checks the separate downloaded path from
 * DownloadFiler for a non-empty file.
 */
package com.evrirex.common.download.task;

import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.lib.frameutils.file.XesFileUtils;

import java.io.File;
import java.text.SimpleDateFormat;

public class BarrageTask extends DownloadTask {
    public final String url;
    public final String md5;
    public final boolean enter;
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHH");

    public BarrageTask(String url, String md5, boolean enter) {
        this.url = url;
        this.md5 = md5;
        this.enter = enter;
    }

    @Override
    public String getFileUrl() {
        // The millisecond timestamp makes every call return a different URL, so no attempt reuses
        // a cached response.
        return url + "?ts=" + System.currentTimeMillis();
    }

    @Override
    public String getFileMd5() {
        return md5;
    }

    @Override
    public int getTaskOrder() {
        // Setting enter gives 105 instead of 205.
        return enter ? 105 : 205;
    }

    @Override
    public File getDownFile() {
        String downloads = DownloadFiler.getBarrageDownloading(md5);
        return new File(downloads);
    }

    @Override
    public boolean downloaded() {
        String downloads = DownloadFiler.getBarrageDownloaded(md5);
        File file = new File(downloads);
        return file.exists() && file.length() > 0;
    }

    @Override
    public String getTaskName() {
        return "courseware";
    }

    @Override
    public boolean onComplete() {
        File downFile = getDownFile();
        // A missing or empty download fails the task instead of being renamed.
        if (downFile.exists() && downFile.length() > 0) {
            return XesFileUtils.reName(downFile, md5 + ".png");
        }
        return false;
    }

    @Override
    public long getFileSize() {
        return 0;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " url:" + getFileUrl();
    }
}
