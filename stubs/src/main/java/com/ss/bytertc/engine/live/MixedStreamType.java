// Stand-in for the VolcEngine RTC SDK (not served by any registry): com.ss.bytertc.engine.live.MixedStreamType.
package com.ss.bytertc.engine.live;

public enum MixedStreamType {
    MIXED_STREAM_TYPE_BY_SERVER, MIXED_STREAM_TYPE_BY_CLIENT
}
