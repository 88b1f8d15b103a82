/*
 * Copies images and videos into shared storage and registers them with the MediaStore so they
 * appear in the gallery. insertImage hands off to saveSignImage, which inserts a MediaStore row
 * and streams the file's bytes into it. insertVideo moves the file into the public Movies folder
 * and returns its path at once. The MediaStore insert and media-scan broadcast for the video then
 * run on a light background pool. getVideoContentValues builds the row used on Android Q and
 * later, and getImageContentValues builds a similar row for JPEG images.
 */
package com.evrirex.common.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil;
import com.evrirex.lib.log.Loger;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

public class GalleryUtils {

    private static File getDestDir(){
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
    }

    public static Uri insertImage(Context context, File dest) {
        String fileName = dest.getName();
        return saveSignImage(context, fileName, dest);
    }

    /**
     * renameTo returns false when the move fails; the file then stays where it is, and that
     * location is what gets registered and returned.
     */
    public static File insertVideo(Context context, File src) {
        File destFile = new File(getDestDir(), src.getName());
        if (src.renameTo(destFile)) {
            src = destFile;
        }
        // A separate final variable is needed because the anonymous Runnable captures it, while
        // src itself may be reassigned above.
        File finalFile = src;
        ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Loger.d("视频存储路径：" + finalFile.getAbsolutePath());
                    ContentResolver mContentResolver = context.getContentResolver();
                    // Before Android Q only the absolute path and MIME type are written; from Q
                    // on, getVideoContentValues adds title, display name, times and size.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && MediaStore.Video.Media.EXTERNAL_CONTENT_URI != null) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Video.Media.DATA,
                                finalFile.getAbsolutePath());
                        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        ContentValues values = getVideoContentValues(finalFile, System.currentTimeMillis());
                        mContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    }
                /*
                 * 最后通知图库更新
                 */
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    // The scan broadcast follows either insert branch and uses a file Uri of the
                    // final path.
                    Uri data = Uri.fromFile(finalFile);
                    mediaScanIntent.addCategory(Intent.CATEGORY_DEFAULT).setData(data);
                    context.sendBroadcast(mediaScanIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Runs right after scheduling, so the path is logged and returned before the background
        // registration has finished or failed.
        Loger.d("ScreenRecorder", "Save2GalleryPath:" + src.getAbsolutePath());
        return src;
    }

    /**
     * paramLong is written to the taken, modified and added columns alike; SIZE comes from
     * File.length, which is 0 when the file does not exist.
     */
    public static ContentValues getVideoContentValues(File paramFile, long paramLong) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(MediaStore.Video.Media.TITLE, paramFile.getName());
        localContentValues.put(MediaStore.Video.Media.DISPLAY_NAME, paramFile.getName());
        localContentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        localContentValues.put(MediaStore.Video.Media.DATE_TAKEN, paramLong);
        localContentValues.put(MediaStore.Video.Media.DATE_MODIFIED, paramLong);
        localContentValues.put(MediaStore.Video.Media.DATE_ADDED, paramLong);
        localContentValues.put(MediaStore.Video.Media.DATA, paramFile.getAbsolutePath());
        localContentValues.put(MediaStore.Video.Media.SIZE, paramFile.length());
        return localContentValues;
    }

    public static ContentValues getImageContentValues(File paramFile, long paramLong) {
        ContentValues localContentValues = new ContentValues();
        localContentValues.put(MediaStore.Images.Media.TITLE, paramFile.getName());
        localContentValues.put(MediaStore.Images.Media.DISPLAY_NAME, paramFile.getName());
        localContentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        localContentValues.put(MediaStore.Images.Media.DATE_TAKEN, paramLong);
        localContentValues.put(MediaStore.Images.Media.DATE_MODIFIED, paramLong);
        localContentValues.put(MediaStore.Images.Media.DATE_ADDED, paramLong);
        localContentValues.put(MediaStore.Images.Media.ORIENTATION, Integer.valueOf(0));
        localContentValues.put(MediaStore.Images.Media.DATA, paramFile.getAbsolutePath());
        localContentValues.put(MediaStore.Images.Media.SIZE, paramFile.length());
        return localContentValues;
    }

    /**
     * 保存电子签名
     */
    public static Uri saveSignImage(Context paramContext, String imageName, File image) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, imageName);
            // On Android Q and later the row goes to DCIM/ through RELATIVE_PATH, while earlier
            // versions set DATA to a path in the public Pictures folder, so the image lands in a
            // different folder depending on the version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
            } else {
                contentValues.put(MediaStore.Images.Media.DATA, new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), imageName).getPath());
            }
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");
            Uri uri = paramContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            // A null Uri from insert means no row was created; nothing is copied and null is
            // returned.
            if (uri != null) {
                // 下面就可以往外存Uri中写入图片了
                try (OutputStream outputStream = paramContext.getContentResolver().openOutputStream(uri);
                     InputStream inputStream = Files.newInputStream(image.toPath())) {
                    // Copies the source file's bytes into the new entry, 1024 bytes at a time.
                    byte[] buffers = new byte[1024];
                    int len = -1;
                    // Stops on a read of 0 or -1; the streams are closed even if a write throws.
                    while ((len = inputStream.read(buffers)) > 0) {
                        outputStream.write(buffers, 0, len);
                    }
                    inputStream.close();
                    outputStream.flush();
                    outputStream.close();
                }
                return uri;
            }
            return uri;
        } catch (Exception e) {
            // Any failure, whether in the insert or during the copy, yields null.
            e.printStackTrace();
            return null;
        }
    }
}
