// Stand-in for uCrop (PictureSelector fork, not served): decodes a picture off the main thread, downsampled to
// the requested size and turned upright from its EXIF orientation; the callback runs on the main thread.
package com.yalantis.ucrop.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.yalantis.ucrop.callback.BitmapLoadCallback;
import com.yalantis.ucrop.model.ExifInfo;

import java.io.IOException;
import java.io.InputStream;

public class BitmapLoadUtils {

    public static void decodeBitmapInBackground(Context context, Uri uri, Uri outputUri, int requiredWidth,
                                                int requiredHeight, BitmapLoadCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                options.inSampleSize = 1;
                while (options.outWidth / (options.inSampleSize * 2) >= requiredWidth
                        || options.outHeight / (options.inSampleSize * 2) >= requiredHeight) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                Bitmap bitmap;
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                }
                if (bitmap == null) {
                    throw new IOException("cannot decode " + uri);
                }
                int orientation = ExifInterface.ORIENTATION_NORMAL;
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    orientation = new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
                } catch (IOException ignored) {
                }
                int degrees = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                        : orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0;
                int translation = orientation == ExifInterface.ORIENTATION_FLIP_HORIZONTAL
                        || orientation == ExifInterface.ORIENTATION_FLIP_VERTICAL ? -1 : 1;
                if (degrees != 0 || translation != 1) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degrees);
                    matrix.postScale(translation, 1);
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                Bitmap result = bitmap;
                ExifInfo info = new ExifInfo(orientation, degrees, translation);
                main.post(() -> callback.onBitmapLoaded(result, info, uri, outputUri));
            } catch (Exception e) {
                main.post(() -> callback.onFailure(e));
            }
        }).start();
    }
}
