/*
 * Plain holder of per-uid remote audio receive figures, read and written directly through public
 * fields with no logic or checks.
 */
package com.midatec.omni.log.bean;

public class LogAudioRemoteStatistics {
    public long uid;
    public int audioLossRate; //pkt loss rate

    public int numChannels;
    public int sampleRate;

    public int receivedBitrate;

    public int avDiff; //音画同步差异值(ms)

    public int jitterBufferDelay;

    public int audioDecFps;

    public int audioVolume;

    public int aDecodeDur;

    public int aJitter;

    public int aRtt; // RTT 客户端实测值

}
