// Stand-in for the VolcEngine RTC SDK (not served by any registry): com.ss.bytertc.engine.type.LocalVideoStreamError.
package com.ss.bytertc.engine.type;

public enum LocalVideoStreamError {
    LOCAL_VIDEO_STREAM_ERROR_OK(0), LOCAL_VIDEO_STREAM_ERROR_FAILURE(1), LOCAL_VIDEO_STREAM_ERROR_DEVICE_NO_PERMISSION(2), LOCAL_VIDEO_STREAM_ERROR_DEVICE_BUSY(3), LOCAL_VIDEO_STREAM_ERROR_DEVICE_NOT_FOUND(4), LOCAL_VIDEO_STREAM_ERROR_CAPTURE_FAILURE(5), LOCAL_VIDEO_STREAM_ERROR_ENCODE_FAILURE(6), LOCAL_VIDEO_STREAM_ERROR_DEVICE_DISCONNECTED(7);

    private final int value;

    LocalVideoStreamError(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
