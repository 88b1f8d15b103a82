package com.evrirex.ui.widget.lottie;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.airbnb.lottie.LottieAnimationView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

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
     * @return the json text, or null when the file is missing
     */
    public String getJsonStrFromAssets(Context context) {
        try (InputStream in = context.getAssets().open(jsonPath)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Decodes imagesDir/fileName at the size the layer asks for; null when it cannot be read.
     */
    public Bitmap fetchBitmapFromAssets(LottieAnimationView view, String fileName, String id, int width, int height, Context context) {
        String path = TextUtils.isEmpty(imagesDir) ? fileName : imagesDir + "/" + fileName;
        try (InputStream in = context.getAssets().open(path)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null && width > 0 && height > 0 && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }
}
