// Stand-in for the VolcEngine RTC SDK (not served by any registry): com.ss.bytertc.engine.data.VideoPixelFormat.
package com.ss.bytertc.engine.data;

public enum VideoPixelFormat {
    UNKNOWN, I420, NV12, NV21, RGBA
}
