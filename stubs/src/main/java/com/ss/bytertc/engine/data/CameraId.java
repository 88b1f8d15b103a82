// Stand-in for the VolcEngine RTC SDK (not served by any registry): com.ss.bytertc.engine.data.CameraId.
package com.ss.bytertc.engine.data;

public enum CameraId {
    CAMERA_ID_FRONT, CAMERA_ID_BACK
}
