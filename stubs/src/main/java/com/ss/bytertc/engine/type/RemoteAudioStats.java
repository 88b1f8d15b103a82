// Stand-in for the VolcEngine RTC SDK (not served by any registry): remote audio statistics.
package com.ss.bytertc.engine.type;

public class RemoteAudioStats {
    public float audioLossRate;
    public float receivedKBitrate;
    public int stallCount;
    public int stallDuration;
    public long e2eDelay;
    public int statsInterval;
    public int rtt;
    public int numChannels;
    public int receivedSampleRate;
    public int decDuration;
    public int jitter;
    public float decodeFrameRate;
}
