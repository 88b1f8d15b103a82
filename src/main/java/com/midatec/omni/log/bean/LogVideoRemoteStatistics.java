/*
 * Plain holder of per-uid received video figures, including frame counts, loss, jitter and
 * round-trip time, read and written through public fields without validation.
 */
package com.midatec.omni.log.bean;

public class LogVideoRemoteStatistics {
    public int delay;
    public int height; //video height
    public int width;  //video width

    public int receivedBitrate; //bps
    public int packetLossRate;

    public int rendererOutputFrameRate;

    public int decoderOutputFrameRate;

    public int latency;

    public long uid;
    public int avDiff;

    public int vDecodeDur;
    public int vJitter;
    public int vRtt;

    public int mLostFrameNum;
    public int mReceiveFrameNum;
    public String deviceId;
}
