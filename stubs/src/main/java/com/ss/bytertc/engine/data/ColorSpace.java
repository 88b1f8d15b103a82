// Stand-in for the VolcEngine RTC SDK (not served by any registry): com.ss.bytertc.engine.data.ColorSpace.
package com.ss.bytertc.engine.data;

public enum ColorSpace {
    UNKNOWN, BT601_LIMITED_RANGE, BT601_FULL_RANGE, BT709_LIMITED_RANGE, BT709_FULL_RANGE
}
