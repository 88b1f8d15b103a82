// Stand-in for the VolcEngine RTC SDK (not served by any registry): builds a frame from memory planes.
package com.ss.bytertc.engine.video.builder;

import com.ss.bytertc.engine.data.ColorSpace;
import com.ss.bytertc.engine.data.VideoPixelFormat;
import com.ss.bytertc.engine.data.VideoRotation;
import com.ss.bytertc.engine.video.VideoFrame;
import java.nio.ByteBuffer;

public class CpuBufferVideoFrameBuilder extends VideoFrame {
    public CpuBufferVideoFrameBuilder(VideoPixelFormat pixelFormat) {
        super(pixelFormat);
    }

    public CpuBufferVideoFrameBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public CpuBufferVideoFrameBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public CpuBufferVideoFrameBuilder setRotation(VideoRotation rotation) {
        this.rotation = rotation;
        return this;
    }

    public CpuBufferVideoFrameBuilder setTimeStampUs(long timeStampUs) {
        this.timeStampUs = timeStampUs;
        return this;
    }

    public CpuBufferVideoFrameBuilder setColorSpace(ColorSpace colorSpace) {
        this.colorSpace = colorSpace;
        return this;
    }

    public CpuBufferVideoFrameBuilder setExternalDataInfo(ByteBuffer info) {
        this.externalDataInfo = info;
        return this;
    }

    public CpuBufferVideoFrameBuilder setPlaneData(int plane, ByteBuffer data) {
        planeData[plane] = data;
        return this;
    }

    public CpuBufferVideoFrameBuilder setPlaneStride(int plane, int stride) {
        planeStride[plane] = stride;
        return this;
    }

    public VideoFrame build() {
        if (width <= 0 || height <= 0 || planeData[0] == null) {
            throw new IllegalStateException("frame needs a size and plane 0");
        }
        VideoFrame frame = new CpuBufferVideoFrameBuilder(pixelFormat)
                .setWidth(width).setHeight(height).setRotation(rotation).setTimeStampUs(timeStampUs)
                .setColorSpace(colorSpace).setExternalDataInfo(externalDataInfo);
        for (int i = 0; i < planeData.length; i++) {
            ((CpuBufferVideoFrameBuilder) frame).setPlaneData(i, planeData[i]).setPlaneStride(i, planeStride[i]);
        }
        return frame;
    }
}
