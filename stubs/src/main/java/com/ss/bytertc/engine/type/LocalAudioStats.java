// Stand-in for the VolcEngine RTC SDK (not served by any registry): local audio statistics.
package com.ss.bytertc.engine.type;

public class LocalAudioStats {
    public float audioLossRate;
    public float sendKBitrate;
    public int recordSampleRate;
    public int statsInterval;
    public int rtt;
    public int numChannels;
    public int sentSampleRate;
    public float encodeFrameRate;
}
