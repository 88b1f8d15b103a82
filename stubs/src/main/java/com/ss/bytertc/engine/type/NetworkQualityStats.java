// Stand-in for the VolcEngine RTC SDK (not served by any registry): network quality of one user.
package com.ss.bytertc.engine.type;

public class NetworkQualityStats {
    public String uid;
    public double fractionLost;
    public int rtt;
    public int totalBandwidth;
    public int txQuality;
    public int rxQuality;
}
