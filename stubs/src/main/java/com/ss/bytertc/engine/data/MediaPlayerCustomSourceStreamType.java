// Stand-in for the VolcEngine RTC SDK (not served by any registry): com.ss.bytertc.engine.data.MediaPlayerCustomSourceStreamType.
package com.ss.bytertc.engine.data;

public enum MediaPlayerCustomSourceStreamType {
    RAW, ENCODED
}
