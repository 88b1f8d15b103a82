package com.bribetix.library.video;

/**
 * YUV conversions for the canvas renderer.
 */
public class LibYuvManager {
    /**
     * Converts an I420 frame (Y plane, then U, then V) starting at offset into RGBA bytes. For 4x2 the input holds
     * 8 Y, 2 U and 2 V bytes, and the output 32 bytes.
     */
    public static void nativeI420ToRGBA(byte[] src, byte[] dst, int width, int height, int offset) {
        int ySize = width * height;
        int cw = (width + 1) / 2;
        int uStart = offset + ySize;
        int vStart = uStart + cw * ((height + 1) / 2);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int lum = src[offset + y * width + x] & 0xff;
                int c = (y / 2) * cw + x / 2;
                int u = (src[uStart + c] & 0xff) - 128;
                int v = (src[vStart + c] & 0xff) - 128;
                int o = (y * width + x) * 4;
                dst[o] = clamp(lum + 1.402 * v);
                dst[o + 1] = clamp(lum - 0.344 * u - 0.714 * v);
                dst[o + 2] = clamp(lum + 1.772 * u);
                dst[o + 3] = (byte) 0xff;
            }
        }
    }

    private static byte clamp(double value) {
        return (byte) Math.max(0, Math.min(255, (int) value));
    }

    /** The Java conversion holds no buffers between frames, so there is nothing to free. */
    public void clearResource() {
    }
}
