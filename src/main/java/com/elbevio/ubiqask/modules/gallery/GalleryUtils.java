/*
 * Creates an entry in the shared images collection and streams a local file's bytes into it. The
 * entry is inserted first with its name, JPEG type and location, then written through the content
 * resolver. If the stream can't be opened or the copy fails, the entry is deleted so no empty
 * image is left.
 */
package com.elbevio.ubiqask.modules.gallery;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把拍摄的图片复制到系统相册
 */
public class GalleryUtils {
    private final Context mContext;

    public GalleryUtils(Context context) {
        // The application context is kept when there is one, so this helper doesn't hold on to an
        // activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Copies file into the shared Pictures collection under fileName; returns the new entry, or
     * null when the media store refuses it.
     */
    public Uri saveFileToGallery(File file, String fileName) throws IOException {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // Media store dates are in seconds, so milliseconds are divided by 1000.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        // From Android 10 the folder is given relative to shared storage; before that, the full
        // path under the public Pictures directory is set instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        } else {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            values.put(MediaStore.Images.Media.DATA, new File(dir, fileName).getAbsolutePath());
        }
        Uri uri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        try (InputStream in = new FileInputStream(file);
             OutputStream out = mContext.getContentResolver().openOutputStream(uri)) {
            if (out == null) {
                mContext.getContentResolver().delete(uri, null, null);
                return null;
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // A copy that fails part way removes the half-written entry, then passes the error on
            // to the caller.
            mContext.getContentResolver().delete(uri, null, null);
            throw e;
        }
        return uri;
    }
}
