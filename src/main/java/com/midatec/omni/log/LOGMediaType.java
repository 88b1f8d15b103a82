/*
 * Log media types whose values are bit flags; ALL (0x3) combines audio (0x1) and video (0x2).
 */
package com.midatec.omni.log;

public enum LOGMediaType {
    // 日志类型：音频、视频、全部
    LOG_MEDIA_AUDIO(0x1), LOG_MEDIA_VIDEO(0x2), LOG_MEDIA_ALL(0x3);

    public final int value;

    private LOGMediaType(int value) {
        this.value = value;
    }
}
