/*
 * Downloads one video for a plan, keyed by planId and videoKey, and on completion renames the
 * in-progress file to videoKey plus .mp4. DownloadFiler supplies separate in-progress and finished
 * paths for the same pair, and downloaded checks the finished one.
 */
package com.evrirex.common.download.task;

import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.log.Loger;

import java.io.File;

public class VirtualVideoTask extends DownloadTask {
    private String planId;
    private String videoUrl;
    private String videoKey;
    private boolean enter;

    public VirtualVideoTask(String planId, String videoUrl, String videoKey, boolean enter) {
        this.planId = planId;
        this.videoUrl = videoUrl;
        this.videoKey = videoKey;
        this.enter = enter;
    }

    @Override
    public int getTaskOrder() {
        // Returns 103 when enter is true and 203 otherwise.
        return enter ? 103 : 203;
    }

    @Override
    public File getDownFile() {
        // Unlike the Unity tasks, this only builds the path and does not create the file.
        String vitualVideoDownloading = DownloadFiler.getVitualVideoDownloading(planId,videoKey);
        return new File(vitualVideoDownloading);
    }

    @Override
    public long getFileSize() {
        return 0;
    }

    @Override
    public String getFileUrl() {
        return videoUrl;
    }

    @Override
    public String getFileMd5() {
        return "";
    }

    @Override
    public boolean downloaded() {
        String vitualVideo = DownloadFiler.getVitualVideo(planId, videoKey);
        Loger.d("evrirex", "virtualvideo downloaded: "+vitualVideo);
        File file = new File(vitualVideo);
        return file.exists() && file.length() > 0;
    }

    @Override
    public boolean onComplete() {
        Loger.d("evrirex", "virtualvideo onComplete");
        File downFile = getDownFile();
        // Only a non-empty in-progress file is renamed, and the result of XesFileUtils.reName is
        // returned as is.
        if (downFile.exists() && downFile.length() > 0) {
            return XesFileUtils.reName(downFile, videoKey + ".mp4");
        }
        return false;

    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " url:" + getFileUrl();
    }

    @Override
    public String getTaskName() {
        return "courseware";
    }
}
