// Stand-in for the VolcEngine RTC SDK (not served by any registry): camera capture settings.
package com.ss.bytertc.engine.video;

public class VideoCaptureConfig {
    public enum CapturePreference { AUTO, MANUAL, AUTO_PERFORMANCE }

    public CapturePreference capturePreference = CapturePreference.AUTO;
    public int width;
    public int height;
    public int frameRate;

    public VideoCaptureConfig(int width, int height, int frameRate) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
    }
}
