/*
 * Robolectric calls this shadow in place of YuvImage.compressToJpeg. It reads the real image's
 * NV21 bytes and builds one opaque ARGB pixel per luma byte, using the V/U pair that its 2x2 block
 * shares. It crops that bitmap to rect and returns the result of the bitmap's own JPEG compress.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

/**
 * Robolectric has no YUV encoder (YuvImage's natives are missing): an NV21 frame is converted to RGB and the part
 * under rect written as JPEG.
 */
@Implements(YuvImage.class)
public class ShadowYuvImage {

    @RealObject
    private YuvImage real;

    private static int clamp(float c) {
        // Rounds first, then bounds the value to a channel byte: 270.4 becomes 255 and -3.2
        // becomes 0.
        return Math.max(0, Math.min(255, Math.round(c)));
    }

    @Implementation
    protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
        int w = real.getWidth();
        int h = real.getHeight();
        byte[] nv21 = real.getYuvData();
        int[] argb = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Chroma starts after the w*h luma bytes, and each pair of rows shares one w-byte
                // chroma row; x & ~1 makes x even, so pixels 4 and 5 read the same V,U pair. For
                // w=4, h=2 and pixel (3,1), uv = 8 + 0 + 2 = 10.
                int uv = w * h + (y / 2) * w + (x & ~1);
                float luma = nv21[y * w + x] & 0xff;
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                // Alpha is fixed at 0xff and red, green and blue sit in bits 16, 8 and 0; luma 100
                // with u = v = 0 gives gray 0xff646464.
                argb[y * w + x] = 0xff000000 | clamp(luma + 1.402f * v) << 16
                        | clamp(luma - 0.344f * u - 0.714f * v) << 8 | clamp(luma + 1.772f * u);
            }
        }
        Bitmap frame = Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
        // rect is in frame coordinates and must lie inside w by h, or createBitmap throws
        // IllegalArgumentException.
        return Bitmap.createBitmap(frame, rect.left, rect.top, rect.width(), rect.height())
                .compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }
}
