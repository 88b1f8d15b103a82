/*
 * Describes one per-student audio or video clip. type picks a pair of DownloadFiler paths for the
 * in-progress file and the finished file, both keyed by liveId + studentId. The finished name
 * comes from the URL's last path segment without ".aac", or from the md5 when that is empty.
 * onComplete() renames a non-empty download to that name plus ".aac".
 */
package com.evrirex.common.download.task;

import android.net.Uri;
import android.text.TextUtils;

import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.lib.frameutils.file.XesFileUtils;

import java.io.File;
import java.text.SimpleDateFormat;

public class PraiseTask extends DownloadTask {
    public final String url;
    public final String md5;
    private String nameInUrl;
    private String liveId;
    private String studentId;
    private int type; //0-学生姓名语音 1-视频表扬 2-视频鼓励 3-回答部分正确video 4~6-1v1视频
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHH");

    public PraiseTask(String url, String md5, String liveId, String studentId, int type) {
        this.url = url;
        this.md5 = md5;
        this.type = type;
        this.liveId = liveId;
        this.studentId = studentId;
        // Must run after md5 is assigned, because the fallback name reads md5.
        this.nameInUrl = fetchNameInUrl(url);

    }

    private String fetchNameInUrl(String filepath) {
        String name = "";
        try {
            Uri uri = Uri.parse(filepath);
            // The last path segment excludes any query: ".../clip.aac?x=1" gives "clip". A URL
            // with no segment throws, which is caught, and the md5 becomes the name.
            name = uri.getLastPathSegment().replace(".aac", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(name)) {
            name = md5;
        }
        return name;
    }

    @Override
    public String getTaskName() {
        return "courseware";
    }

    @Override
    public long getFileSize() {
        return 0;
    }

    @Override
    public String getFileUrl() {
        return url;
    }

    @Override
    public String getFileMd5() {
        return md5;
    }

    @Override
    public File getDownFile() {
        // A type outside 0–6 leaves the path empty.
        String path = "";
        switch (type) {
            case 0:
                path = DownloadFiler.getStuNameDownloading(liveId + studentId, nameInUrl);
                break;
            case 1:
                path = DownloadFiler.getPraiseVideoDownloading(liveId + studentId, nameInUrl);
                break;
            case 2:
                path = DownloadFiler.getEncourageDownloading(liveId + studentId, nameInUrl);
                break;
            case 3:
                path = DownloadFiler.getPartRightDownloading(liveId + studentId, nameInUrl);
                break;
            case 4:
                // Types 4–6 name the in-progress file by md5, while downloaded() looks up the
                // finished file by nameInUrl.
                path = DownloadFiler.get1v1SpeakVideoDownloading(liveId + studentId, md5);
                break;
            case 5:
                path = DownloadFiler.get1v1PraiseVideoDownloading(liveId + studentId, md5);
                break;
            case 6:
                path = DownloadFiler.get1v1EncourageVideoDownloading(liveId + studentId, md5);
                break;
        }
        return new File(path);
    }

    @Override
    public int getTaskOrder() {
        return 80;
    }

    @Override
    public boolean downloaded() {
        String path = "";
        switch (type) {
            case 0:
                path = DownloadFiler.getStuNameDownloaded(liveId + studentId, nameInUrl);
                break;
            case 1:
                path = DownloadFiler.getPraiseVideoDownloaded(liveId + studentId, nameInUrl);
                break;
            case 2:
                path = DownloadFiler.getEncourageDownloaded(liveId + studentId, nameInUrl);
                break;
            case 3:
                path = DownloadFiler.getPartRightDownloaded(liveId + studentId, nameInUrl);
                break;
            case 4:
                path = DownloadFiler.get1v1SpeakVideoDownloaded(liveId + studentId, nameInUrl);
                break;
            case 5:
                path = DownloadFiler.get1v1PraiseVideoDownloaded(liveId + studentId, nameInUrl);
                break;
            case 6:
                path = DownloadFiler.get1v1EncourageVideoDownloaded(liveId + studentId, nameInUrl);
                break;
        }
        File file = new File(path);
        // A zero-length file counts as not downloaded.
        return file.exists() && file.length() > 0;
    }

    @Override
    public boolean onComplete() {
        File downloadFile = getDownFile();
        // A missing or empty download reports failure without renaming.
        if (downloadFile.exists() && downloadFile.length() > 0) {
            return XesFileUtils.reName(downloadFile, nameInUrl + ".aac");
        }
        return false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " url:" + getFileUrl();
    }
}
