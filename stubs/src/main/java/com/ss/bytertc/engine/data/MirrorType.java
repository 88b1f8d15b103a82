// Stand-in for the VolcEngine RTC SDK (not served by any registry): com.ss.bytertc.engine.data.MirrorType.
package com.ss.bytertc.engine.data;

public enum MirrorType {
    MIRROR_TYPE_NONE, MIRROR_TYPE_RENDER, MIRROR_TYPE_RENDER_AND_ENCODER
}
