// Stand-in for the VolcEngine RTC SDK (not served by any registry): com.ss.bytertc.engine.data.StreamIndex.
package com.ss.bytertc.engine.data;

public enum StreamIndex {
    STREAM_INDEX_MAIN, STREAM_INDEX_SCREEN
}
