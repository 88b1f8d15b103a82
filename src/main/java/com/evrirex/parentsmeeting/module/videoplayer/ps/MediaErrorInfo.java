/*
 * Holds one process-wide error record (code, message and player-level code) plus named error-code
 * constants. PSIJK.getMediaErrorInfo overwrites the fields of this single instance on every call,
 * so every reader sees the most recent error.
 */
package com.evrirex.parentsmeeting.module.videoplayer.ps;

public class MediaErrorInfo {
    public volatile static MediaErrorInfo instance;

    private MediaErrorInfo() {
    }

    /**
     * Double-checked locking: because the field is volatile, the unlocked first check sees a fully
     * built object, and the second check inside the lock stops two threads from each creating one.
     */
    public static MediaErrorInfo getInstance() {

        if (instance == null) {
            synchronized (MediaErrorInfo.class) {
                if (instance == null) {
                    instance = new MediaErrorInfo();
                }
            }
        }
        return instance;
    }

    public static final int PLAY_COMPLETE = 0;
    public static final int PSDispatchFailed = -102;//调度失败
    public static final int PSServer403 = -103;//服务器403
    public static final int PSPlayerError = -100;
    public static final int PSChannelNotExist = 7;//直播间不存在
    public static final int PSFakeLiveFinish = -18003;//点播播放结束
    public int mErrorCode;
    public String mErrorMsg;
    public int mPlayerErrorCode;
}
