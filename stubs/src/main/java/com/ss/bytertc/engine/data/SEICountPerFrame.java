// Stand-in for the VolcEngine RTC SDK (not served by any registry): com.ss.bytertc.engine.data.SEICountPerFrame.
package com.ss.bytertc.engine.data;

public enum SEICountPerFrame {
    SEI_COUNT_PER_FRAME_SINGLE, SEI_COUNT_PER_FRAME_MULTI
}
