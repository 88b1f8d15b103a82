/*
 * Loads a Lottie effect's json text and its images from the app's assets through AssertUtil, which
 * opens each path and is told of read or decode failures. The json file is read whole and decoded
 * as UTF-8. Each image name is joined to the images folder, and the bitmap is scaled to the size
 * the layer asks for. Either method returns null instead of a result when the asset does not open
 * or reading fails.
 */
package com.airbnb.lottie.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.airbnb.lottie.AssertUtil;
import com.airbnb.lottie.LottieAnimationView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * A Lottie effect kept in the assets: its json file and the folder of its images.
 */
public class LottieEffectInfo {

    private final String imagesDir;
    private final String jsonPath;

    public LottieEffectInfo(String imagesDir, String jsonPath) {
        this.imagesDir = imagesDir;
        this.jsonPath = jsonPath;
    }

    /**
     * Reads the whole file into memory in 4 KB chunks and decodes it as UTF-8. Returns null when
     * the asset does not open, or after an IOException has been reported to AssertUtil with the
     * path.
     */
    public String getJsonStrFromAssets(Context context) {
        InputStream in = AssertUtil.open(context, jsonPath);
        if (in == null) {
            return null;
        }
        // Try-with-resources closes the opened stream on success and on the error path alike.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            AssertUtil.onException(jsonPath, e);
            return null;
        }
    }

    /**
     * Decodes imagesDir/fileName scaled to the size the layer asks for (when given); null when the
     * image is missing or cannot be decoded.
     */
    public Bitmap fetchBitmapFromAssets(LottieAnimationView view, String fileName, String id, int width, int height, Context context) {
        // A null or empty images folder uses fileName as it is; folder "images" and name
        // "img_0.png" give "images/img_0.png".
        String path = imagesDir == null || imagesDir.isEmpty() ? fileName : imagesDir + "/" + fileName;
        InputStream in = AssertUtil.open(context, path);
        if (in == null) {
            return null;
        }
        try (InputStream stream = in) {
            Bitmap bitmap = BitmapFactory.decodeStream(stream);
            // Scales only when both requested sizes are positive and differ from the decoded ones,
            // so a width or height of 0 keeps the image as decoded.
            if (bitmap != null && width > 0 && height > 0 && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            return bitmap;
        } catch (IOException | RuntimeException e) {
            AssertUtil.onException(path, e);
            return null;
        }
    }
}
