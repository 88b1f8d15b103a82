/*
 * Downloads an offline speech model zip and installs it into a directory named after the offline
 * SDK version. The mirror comes from cdns and is joined with zipPath. The zip lands at a path
 * keyed by zipMd5, and onComplete extracts it, builds the config and stamps the directory with
 * zipMd5. downloaded() accepts the directory only if its stored version equals zipMd5 and
 * fileHasLost reports nothing missing, so a new md5 or SDK version forces a fresh download.
 */
package com.evrirex.common.download.task;

import com.evrirex.common.download.business.DownloadFiler;
import com.evrirex.common.util.AiModelVersionUtil;
import com.evrirex.lib.log.Loger;

import java.io.File;

/**
 * AI离线语音模型下载任务
 */
public class AiSpeechModeTask extends DownloadTask {
    private static final String TAG = "AiSpeechModeTask";
    protected String zipPath;
    protected String zipName;
    protected String[] cdns;
    protected String zipMd5;

    public AiSpeechModeTask(String[] cdns, String zipName, String zipPath, String zipMd5) {
        this.cdns = cdns;
        this.zipName = zipName;
        this.zipPath = zipPath;
        this.zipMd5 = zipMd5;
    }

    @Override
    public String getTaskName() {
        return "speech_ai_sdk";
    }

    @Override
    public File getDownFile() {
        String modeZipPath = DownloadFiler.getAiModelDownloadFilePath(getAiDirName(),zipMd5);
        Loger.d(TAG, "下载本地路径：" + modeZipPath);
        return new File(modeZipPath);
    }

    @Override
    public String getFileUrl() {
        // Mirrors rotate by urlIndex: with three cdns and urlIndex 4 the index is 1. cdns must
        // hold at least one entry, since a zero length makes the modulo throw ArithmeticException.
        int index = getUrlIndex() % cdns.length;
        String downloadUrl = cdns[index] + zipPath;
        Loger.d(TAG,"下载地址："+downloadUrl);
        return downloadUrl;
    }

    @Override
    public String getFileMd5() {
        return zipMd5;
    }

    @Override
    public boolean downloaded() {
        final String dirPath = DownloadFiler.getAiModelDownloadFileDir(getAiDirName());
        File dirFile = new File(dirPath);
        if (!dirFile.exists()) {
            return false;
        }

        String version = getVersion(dirFile);
        // A stored version that differs from zipMd5 belongs to another model, so the whole
        // directory is deleted before reporting not downloaded.
        if (!version.equals(zipMd5)) {
            deleteFile(dirFile);
            return false;
        }

        if (fileHasLost(dirFile)) {
            Loger.d(TAG, "文件有丢失");
            return false;
        }
        Loger.d(TAG, "已经下载过");
        return true;
    }

    @Override
    public boolean onComplete() {
        Loger.d(TAG,"下载完成");
        final String modePath = DownloadFiler.getAiModelDownloadFileDir(getAiDirName());
        String modeZipPath = DownloadFiler.getAiModelDownloadFilePath(getAiDirName(), zipMd5);
        File dstDir = new File(modePath);
        File srcFile = new File(modeZipPath);
        boolean isSuccess = uncompress(srcFile, dstDir);
        if (isSuccess) {
            Loger.d(TAG, "解压完成");
            if (srcFile.delete()) {
                Loger.d(TAG, "Zip资源包删除完成");
            }
            // The version is written last, after extraction and config building, so downloaded()
            // sees zipMd5 only once both have run; a failed extraction leaves the stored version
            // as it was.
            buildConfig(dstDir);
            setVersion(dstDir, zipMd5);
        } else {
            Loger.d(TAG, "解压失败");
        }
        return isSuccess;
    }

    public String getAiDirName() {
        // With the SDK version in the name, each SDK version looks in its own model directory.
        return "AiSpeechModel_" + AiModelVersionUtil.getAiOfflineSdkVersion();
    }

    @Override
    public int getTaskOrder() {
        return 10;
    }

    @Override
    public String getTaskType() {
        return "AiSpeechMode";
    }

    @Override
    public long getFileSize() {
        return 0;
    }
}
