// Stand-in for the VolcEngine RTC SDK (not served by any registry): mixed-stream push events.
package com.ss.bytertc.engine.live;

import com.ss.bytertc.engine.video.VideoFrame;

public interface IMixedStreamObserver {
    boolean isSupportClientPushStream();

    void onMixingEvent(ByteRTCStreamMixingEvent eventType, String taskId, ByteRTCTranscoderErrorCode error, MixedStreamType mixType);

    void onMixingVideoFrame(String taskId, VideoFrame videoFrame);

    void onMixingAudioFrame(String taskId, byte[] audioFrame, int frameNum, long timeStampMs);

    void onMixingDataFrame(String taskId, byte[] dataFrame, long time);

    void onCacheSyncVideoFrames(String taskId, String[] userIds, VideoFrame[] videoFrames, byte[][] dataFrame, int count);
}
