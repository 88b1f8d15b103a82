// Stand-in for the VolcEngine RTC SDK's YUV helper (not served by any registry): I420 copy and rotation in Java.
package com.bytedance.realx.video;

import java.nio.ByteBuffer;

public class YuvHelper {
    /** Copies the three planes of a w x h I420 frame, packed tightly, into dst. */
    public static void I420Copy(ByteBuffer srcY, int srcStrideY, ByteBuffer srcU, int srcStrideU,
                                ByteBuffer srcV, int srcStrideV, ByteBuffer dst, int width, int height) {
        I420Rotate(srcY, srcStrideY, srcU, srcStrideU, srcV, srcStrideV, dst, width, height, 0);
    }

    /** Rotates a w x h I420 frame clockwise by rotationMode degrees into tightly packed planes in dst. */
    public static void I420Rotate(ByteBuffer srcY, int srcStrideY, ByteBuffer srcU, int srcStrideU,
                                  ByteBuffer srcV, int srcStrideV, ByteBuffer dst, int width, int height, int rotationMode) {
        int cw = (width + 1) / 2, ch = (height + 1) / 2;
        int ySize = width * height, cSize = cw * ch;
        rotatePlane(srcY, srcStrideY, width, height, dst, 0, rotationMode);
        rotatePlane(srcU, srcStrideU, cw, ch, dst, ySize, rotationMode);
        rotatePlane(srcV, srcStrideV, cw, ch, dst, ySize + cSize, rotationMode);
    }

    private static void rotatePlane(ByteBuffer src, int stride, int w, int h, ByteBuffer dst, int offset, int rotation) {
        boolean swap = rotation == 90 || rotation == 270;
        int outW = swap ? h : w;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int ox, oy;
                if (rotation == 90) { ox = h - 1 - y; oy = x; }
                else if (rotation == 180) { ox = w - 1 - x; oy = h - 1 - y; }
                else if (rotation == 270) { ox = y; oy = w - 1 - x; }
                else { ox = x; oy = y; }
                dst.put(offset + oy * outW + ox, src.get(y * stride + x));
            }
        }
    }
}
