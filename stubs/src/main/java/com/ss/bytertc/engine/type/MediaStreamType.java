// Stand-in for the VolcEngine RTC SDK (not served by any registry): com.ss.bytertc.engine.type.MediaStreamType.
package com.ss.bytertc.engine.type;

public enum MediaStreamType {
    RTC_MEDIA_STREAM_TYPE_AUDIO, RTC_MEDIA_STREAM_TYPE_VIDEO, RTC_MEDIA_STREAM_TYPE_BOTH
}
