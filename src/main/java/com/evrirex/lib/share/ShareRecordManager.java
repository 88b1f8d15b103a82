/*
 * Holds one process-wide iShareRecorder. getInstance returns a singleton created on first use
 * through the holder class, and getShareRecord returns null until setShareRecord is called.
 */
package com.evrirex.lib.share;

/**
 * 分享日志管理
 */
public class ShareRecordManager {

    private iShareRecorder mShareRecord;

    private ShareRecordManager() {
    }

    public static ShareRecordManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setShareRecord(iShareRecorder mShareRecord) {
        this.mShareRecord = mShareRecord;
    }

    public iShareRecorder getShareRecord() {
        return mShareRecord;
    }

    // 静态内部类实现单例
    private static final class InstanceHolder {
        private static final ShareRecordManager INSTANCE = new ShareRecordManager();
    }
}
