/*
 * Plain holder of per-uid local video send and encode figures, such as encoded frame size, bitrate
 * and targets, with no behavior of its own.
 */
package com.midatec.omni.log.bean;

public class LogVideoLocalStatistics {
    public long uid;
    public String mediaId;

    public int videoEncoded; //video frame encoded;
    public int encodedFrameWidth;
    public int encodedFrameHeight;
    public int sentBitrate;
    public int sentFrameRate;
    public int videoDecode; //Local video decode fps
    public int vRtt;
    public int mVideoBuffer;
    public int videoTargetFps;
    public int videoTargetBps;
    public int  mVideoLossRate;
    public int mDelay;
}
