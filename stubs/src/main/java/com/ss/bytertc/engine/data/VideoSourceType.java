// Stand-in for the VolcEngine RTC SDK (not served by any registry): com.ss.bytertc.engine.data.VideoSourceType.
package com.ss.bytertc.engine.data;

public enum VideoSourceType {
    VIDEO_SOURCE_TYPE_EXTERNAL, VIDEO_SOURCE_TYPE_INTERNAL, VIDEO_SOURCE_TYPE_ENCODED_WITH_AUTO_SIMULCAST, VIDEO_SOURCE_TYPE_ENCODED_WITHOUT_AUTO_SIMULCAST
}
