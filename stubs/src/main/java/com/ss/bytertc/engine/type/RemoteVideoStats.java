// Stand-in for the VolcEngine RTC SDK (not served by any registry): remote video statistics.
package com.ss.bytertc.engine.type;

public class RemoteVideoStats {
    public int width;
    public int height;
    public float videoLossRate;
    public float receivedKBitrate;
    public int decoderOutputFrameRate;
    public int rendererOutputFrameRate;
    public int stallCount;
    public int stallDuration;
    public long e2eDelay;
    public int rtt;
    public int avSyncDiffMs;
    public int jitter;
    public int codecElapsePerFrame;
}
