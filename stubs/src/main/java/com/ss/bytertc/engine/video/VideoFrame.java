// Stand-in for the VolcEngine RTC SDK (not served by any registry): a video frame held in memory planes.
package com.ss.bytertc.engine.video;

import com.ss.bytertc.engine.data.ColorSpace;
import com.ss.bytertc.engine.data.VideoPixelFormat;
import com.ss.bytertc.engine.data.VideoRotation;
import java.nio.ByteBuffer;

public class VideoFrame {
    protected final VideoPixelFormat pixelFormat;
    protected ColorSpace colorSpace = ColorSpace.UNKNOWN;
    protected int width;
    protected int height;
    protected VideoRotation rotation = VideoRotation.VIDEO_ROTATION_0;
    protected long timeStampUs;
    protected ByteBuffer externalDataInfo;
    protected final ByteBuffer[] planeData = new ByteBuffer[3];
    protected final int[] planeStride = new int[3];

    protected VideoFrame(VideoPixelFormat pixelFormat) {
        this.pixelFormat = pixelFormat;
    }

    public VideoPixelFormat getPixelFormat() {
        return pixelFormat;
    }

    public ColorSpace getColorSpace() {
        return colorSpace;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public VideoRotation getRotation() {
        return rotation;
    }

    public long getTimeStampUs() {
        return timeStampUs;
    }

    public ByteBuffer getExternalDataInfo() {
        return externalDataInfo;
    }

    public ByteBuffer getPlaneData(int plane) {
        return planeData[plane];
    }

    public int getPlaneStride(int plane) {
        return planeStride[plane];
    }

    public int getNumberOfPlanes() {
        int n = 0;
        while (n < planeData.length && planeData[n] != null) n++;
        return n;
    }
}
