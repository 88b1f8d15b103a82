// Stand-in for the VolcEngine RTC SDK (not served by any registry): local stream statistics.
package com.ss.bytertc.engine.type;

public class LocalStreamStats {
    public LocalAudioStats audioStats = new LocalAudioStats();
    public LocalVideoStats videoStats = new LocalVideoStats();
    public boolean isScreen;
}
