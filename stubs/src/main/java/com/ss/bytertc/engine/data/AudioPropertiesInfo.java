// Stand-in for the VolcEngine RTC SDK (not served by any registry): volume of one stream.
package com.ss.bytertc.engine.data;

public class AudioPropertiesInfo {
    public int linearVolume;
    public int nonlinearVolume;
    public int vad;

    @Override
    public String toString() {
        return "AudioPropertiesInfo{linearVolume=" + linearVolume + ", vad=" + vad + "}";
    }
}
