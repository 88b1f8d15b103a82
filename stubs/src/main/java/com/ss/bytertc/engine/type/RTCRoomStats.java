// Stand-in for the VolcEngine RTC SDK (not served by any registry): room statistics.
package com.ss.bytertc.engine.type;

public class RTCRoomStats {
    public int totalDuration;
    public int userCount;
    public long txBytes;
    public long rxBytes;
    public double txKBitRate;
    public double rxKBitRate;
    public double txAudioKBitRate;
    public double rxAudioKBitRate;
    public double txVideoKBitRate;
    public double rxVideoKBitRate;
    public double cpuTotalUsage;
    public double cpuAppUsage;
    public float txLostrate;
    public float rxLostrate;
    public int rtt;
}
