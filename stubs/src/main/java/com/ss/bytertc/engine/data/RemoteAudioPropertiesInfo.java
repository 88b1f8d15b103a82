// Stand-in for the VolcEngine RTC SDK (not served by any registry): remote volume report item.
package com.ss.bytertc.engine.data;

public class RemoteAudioPropertiesInfo {
    public RemoteStreamKey streamKey;
    public AudioPropertiesInfo audioPropertiesInfo = new AudioPropertiesInfo();

    @Override
    public String toString() {
        return "RemoteAudioPropertiesInfo{streamKey=" + streamKey + ", " + audioPropertiesInfo + "}";
    }
}
