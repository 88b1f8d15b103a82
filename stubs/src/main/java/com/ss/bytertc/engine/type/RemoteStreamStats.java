// Stand-in for the VolcEngine RTC SDK (not served by any registry): remote stream statistics.
package com.ss.bytertc.engine.type;

public class RemoteStreamStats {
    public String uid;
    public RemoteAudioStats audioStats = new RemoteAudioStats();
    public RemoteVideoStats videoStats = new RemoteVideoStats();
    public boolean isScreen;
}
