// Stand-in for the VolcEngine RTC SDK (not served by any registry): local volume report item.
package com.ss.bytertc.engine.data;

public class LocalAudioPropertiesInfo {
    public StreamIndex streamIndex = StreamIndex.STREAM_INDEX_MAIN;
    public AudioPropertiesInfo audioPropertiesInfo = new AudioPropertiesInfo();
}
