// Stand-in for the VolcEngine RTC SDK (not served by any registry): local video statistics.
package com.ss.bytertc.engine.type;

public class LocalVideoStats {
    public float sentKBitrate;
    public int inputFrameRate;
    public int sentFrameRate;
    public int encoderOutputFrameRate;
    public int rendererOutputFrameRate;
    public int statsInterval;
    public float videoLossRate;
    public int rtt;
    public int encodedBitrate;
    public int encodedFrameWidth;
    public int encodedFrameHeight;
    public int encodedFrameCount;
}
