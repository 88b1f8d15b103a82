/*
 * Turns a Drawable into a Bitmap and writes Bitmaps to files. The two path-based save overloads
 * resolve the path through XesFileUtils and hand off to the File-based one, which does the checks,
 * the compression and the optional recycling.
 */
package com.evrirex.lib.frameutils.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.evrirex.lib.frameutils.file.XesFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 图片保存、转换
 */
public class XesImageUtils {

    public static Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A BitmapDrawable that has a bitmap is returned as that bitmap itself, with no drawing,
        // so recycling the result also affects the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables with no intrinsic size report -1; clamping to 1 keeps createBitmap from
        // getting a zero or negative size, so such a drawable gives a 1x1 bitmap.
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    public static boolean save(Bitmap src, String filePath, Bitmap.CompressFormat format) {
        return save(src, XesFileUtils.getFileByPath(filePath), format, false);
    }

    public static boolean save(Bitmap src, String filePath, Bitmap.CompressFormat format, boolean recycle) {
        return save(src, XesFileUtils.getFileByPath(filePath), format, recycle);
    }

    public static boolean save(Bitmap src, File file, Bitmap.CompressFormat format, boolean recycle) {
        // Returns false without writing for a null or already recycled bitmap, or when
        // XesFileUtils.createOrExistsFile reports false.
        if (src == null || src.isRecycled() || file == null || !XesFileUtils.createOrExistsFile(file)) {
            return false;
        }
        OutputStream os = null;
        boolean ok = false;
        try {
            os = new FileOutputStream(file);
            // Quality 100 is the highest setting; the PNG format ignores it.
            ok = src.compress(format, 100, os);
            // Recycling happens only when compress returned, whether true or false; if it throws,
            // the caller's bitmap stays usable.
            if (recycle && !src.isRecycled()) {
                src.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            XesFileUtils.closeIO(os);
        }
        return ok;
    }
}
