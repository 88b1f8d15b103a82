// Stand-in for the VolcEngine RTC SDK (not served by any registry): com.ss.bytertc.engine.type.VideoDeviceType.
package com.ss.bytertc.engine.type;

public enum VideoDeviceType {
    VIDEO_DEVICE_TYPE_UNKNOWN, VIDEO_DEVICE_TYPE_RENDER_DEVICE, VIDEO_DEVICE_TYPE_CAPTURE_DEVICE, VIDEO_DEVICE_TYPE_SCREEN_CAPTURE_DEVICE
}
