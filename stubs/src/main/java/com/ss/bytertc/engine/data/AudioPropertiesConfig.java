// Stand-in for the VolcEngine RTC SDK (not served by any registry): volume report settings.
package com.ss.bytertc.engine.data;

public class AudioPropertiesConfig {
    public int interval;
    public boolean enableSpectrum;
    public boolean enableVad;

    public AudioPropertiesConfig(int interval) {
        this.interval = interval;
    }

    public AudioPropertiesConfig(int interval, boolean enableSpectrum, boolean enableVad) {
        this.interval = interval;
        this.enableSpectrum = enableSpectrum;
        this.enableVad = enableVad;
    }
}
