// Stand-in for LottieEffectInfo, an addition of the app's Lottie fork that no Lottie release has: an animation
// kept in assets as a JSON file plus an images folder, read from there.
package com.airbnb.lottie.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.airbnb.lottie.LottieAnimationView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class LottieEffectInfo {
    private final String imagesDir;
    private final String jsonPath;

    public LottieEffectInfo(String imagesDir, String jsonPath) {
        this.imagesDir = imagesDir;
        this.jsonPath = jsonPath;
    }

    /**
     * The animation JSON from assets; null when it cannot be read.
     */
    public String getJsonStrFromAssets(Context context) {
        try (InputStream in = context.getAssets().open(jsonPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * An image layer's bitmap from the images folder, scaled to the size the layer asks for; null when
     * the file is missing.
     */
    public Bitmap fetchBitmapFromAssets(LottieAnimationView view, String fileName, String id, int width, int height,
                                        Context context) {
        try (InputStream in = context.getAssets().open(imagesDir + "/" + fileName)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null || width <= 0 || height <= 0 || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
                return bitmap;
            }
            return Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (IOException e) {
            return null;
        }
    }
}
