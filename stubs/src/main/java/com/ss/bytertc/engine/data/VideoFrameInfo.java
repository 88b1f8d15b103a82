// Stand-in for the VolcEngine RTC SDK (not served by any registry): size and rotation of a video.
package com.ss.bytertc.engine.data;

public class VideoFrameInfo {
    public int width;
    public int height;
    public VideoRotation rotation = VideoRotation.VIDEO_ROTATION_0;

    public VideoFrameInfo(int width, int height, VideoRotation rotation) {
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return "VideoFrameInfo{width=" + width + ", height=" + height + ", rotation=" + rotation + "}";
    }
}
