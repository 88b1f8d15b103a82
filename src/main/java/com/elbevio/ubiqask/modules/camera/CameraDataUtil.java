/*
 * Scales and rotates camera bitmaps with a Matrix passed to Bitmap.createBitmap. Each method
 * returns a bitmap and recycles the input whenever a different object came back, so callers must
 * drop their reference to the argument and use only the returned bitmap.
 */
package com.elbevio.ubiqask.modules.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class CameraDataUtil {

    /**
     * Uses the smaller of the two ratios so the whole image fits inside the target box with its
     * aspect ratio kept; for example, 4000x3000 into 1000x1000 gives scaleW 0.25 and scaleH 0.333,
     * so scale 0.25 and a 1000x750 result.
     */
    public static Bitmap scaleBigBitmap(Bitmap bitmap, float targetWidth, float targetHeight) {
        int bitmapHeight = bitmap.getHeight();
        int bitmapWidth = bitmap.getWidth();
        float scaleW = targetWidth / (float) bitmapWidth;
        float scaleH = targetHeight / (float) bitmapHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(Math.min(scaleW, scaleH), Math.min(scaleW, scaleH));

        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);

        if (!bitmap.equals(scaledBitmap)) {
            bitmap.recycle();
        }
        return scaledBitmap;
    }

    /**
     * Uses the larger ratio so the result covers the whole target box; the same 4000x3000 into
     * 1000x1000 gives scale 0.333 and about 1333x1000.
     */
    public static Bitmap scaleSmallBitmap(Bitmap bitmap, float targetWidth, float targetHeight) {
        int bitmapHeight = bitmap.getHeight();
        int bitmapWidth = bitmap.getWidth();

        float scaleW = targetWidth / (float) bitmapWidth;
        float scaleH = targetHeight / (float) bitmapHeight;
        Matrix matrix = new Matrix();

        matrix.postScale(Math.max(scaleW, scaleH), Math.max(scaleW, scaleH));
        Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
        if (!bitmap.equals(scaledBitmap)) {
            bitmap.recycle();
        }
        return scaledBitmap;
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, float orientationDegree) {
        if (null == bitmap) {
            return bitmap;
        }

        // Java's remainder keeps the sign, so 450 becomes 90, -90 stays -90, and any multiple of
        // 360 returns the input untouched.
        orientationDegree = orientationDegree % 360;
        if (orientationDegree == 0) {
            return bitmap;
        }

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        Matrix m = new Matrix();
        m.setRotate(orientationDegree);
        Bitmap bitmapRotate = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, m, false);

        // createBitmap may hand back the source itself, and recycling it then would free the
        // result; the source is recycled only when a distinct bitmap was produced.
        if (bitmapRotate.equals(bitmap)) {
            return bitmapRotate;
        } else {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return bitmapRotate;
    }
}
