/*
 * Builds a Lottie ImageAssetDelegate that loads an animation's JSON and images either from a local
 * directory or from the app's assets. intialize sets the root directories to search.
 * newImageAssetDelegate picks the first root that contains assetDir, and otherwise leaves the
 * local directory null so that assets are used. The resulting CompatImageDelegate applies that one
 * choice to both jsonString and fetchBitmap, with optional ImageBuilder and Transformer hooks
 * around image decoding.
 */
package com.airbnb.lottie.compat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LottieFactory {
    /**
     * Shared static state read by every later newImageAssetDelegate call. While it is null, no
     * local directory is searched.
     */
    static String[] lottieDirs;

    public static void intialize(String[] _lottieDirs) {
        lottieDirs = _lottieDirs;
    }

    public static CompatImageDelegate newImageAssetDelegate(Transformer transformer, ImageBuilder imageBuilder, Context context, String assetDir, String jsonName) {
        if (assetDir != null) {
            // Both slash kinds become the platform separator; for example, "anim\star" becomes
            // "anim/star" where the separator is "/".
            assetDir = assetDir.replace("/", File.separator).replace("\\", File.separator);
        }

        String localDir = null;
        // A null root list counts as empty, so the loop is skipped and localDir stays null.
        int len = lottieDirs != null ? lottieDirs.length : 0;
        for (int i = 0; i < len; i++) {
            localDir = lottieDirs[i] + File.separator + assetDir;
            File file = new File(localDir);
            // The first existing candidate wins. For roots {"/a", "/b"} and assetDir "x", where
            // only /b/x exists, localDir ends as "/b/x".
            if (file.exists()) {
                break;
            } else {
                // Resetting on a miss ensures that localDir is null when no root matches, rather
                // than holding the last candidate.
                localDir = null;
            }
        }

        // A null localDir makes the delegate read everything from assets under assetDir.
        return new CompatImageDelegate(transformer, imageBuilder, context, localDir, assetDir, jsonName);
    }

    /**
     * Reads a whole file into one string by joining lines without separators, so "{\n}" becomes
     * "{}". Any exception is logged and yields null.
     */
    private static String stringFromLocal(String fileName) {
        String result = null;
        BufferedReader bufReader = null;
        try {
            bufReader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = bufReader.readLine()) != null) {
                builder.append(line);
            }
            result = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Closing is attempted separately, so it also runs after a read failure. If the open
        // itself failed, bufReader is null and the resulting exception is swallowed.
        try {
            bufReader.close();
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Same as stringFromLocal, but the path is opened through the app's AssetManager, relative to
     * the assets root.
     */
    private static String stringFromAsset(String fileName, Context context) {
        String result = null;
        BufferedReader bufReader = null;
        try {
            bufReader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = bufReader.readLine()) != null) {
                builder.append(line);
            }
            result = builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            bufReader.close();
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * Serves the JSON and image bitmaps from whichever source newImageAssetDelegate chose. A
     * non-null localDir always takes priority over assetDir.
     */
    public static class CompatImageDelegate implements ImageAssetDelegate {
        private Transformer transfomer;
        private ImageBuilder imageBuilder;
        private Context context;
        private String localDir;
        private String assetDir;
        private String jsonName;

        public CompatImageDelegate(Transformer transfomer, ImageBuilder imageBuilder, Context context, String localDir, String assetDir, String jsonName) {
            this.transfomer = transfomer;
            this.imageBuilder = imageBuilder;
            this.context = context;
            this.localDir = localDir;
            this.assetDir = assetDir;
            if (jsonName != null) {
                this.jsonName = jsonName;
            } else {
                // Falls back to the file name "data.json" when no JSON name is given.
                this.jsonName = "data.json";
            }
        }

        public String jsonString() {
            // For example, a localDir of "/b/x" reads "/b/x/data.json"; otherwise the file is
            // assetDir plus separator plus "data.json" from assets.
            return this.localDir != null ? LottieFactory.stringFromLocal(localDir + File.separator + jsonName) : LottieFactory.stringFromAsset(assetDir + File.separator + jsonName, context);
        }

        @Override
        public Bitmap fetchBitmap(LottieImageAsset asset) {
            // A non-null bitmap from the builder is returned at once, skipping file loading and
            // the Transformer.
            if (imageBuilder != null) {
                Bitmap bitmap = imageBuilder.buildNewBitmap(asset);
                if (bitmap != null)
                    return bitmap;
            }

            String fileName = asset.getFileName();
            InputStream stream = null;
            if (localDir != null) {
                try {
                    // Images are expected in an "images" subfolder beside the JSON.
                    String path = localDir + File.separator + "images" + File.separator + fileName;
                    stream = new FileInputStream(path);
                } catch (Exception e) {
                    // A failed open leaves stream null, so decoding is skipped and the bitmap
                    // stays null.
                    stream = null;
                    e.printStackTrace();
                }
            } else {
                try {
                    String path = assetDir + File.separator + "images" + File.separator + fileName;
                    stream = context.getAssets().open(path);
                } catch (Exception ex) {
                    stream = null;
                    ex.printStackTrace();
                }
            }

            Bitmap bitmap = null;
            if (stream != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Requests a mutable bitmap, which can be edited in place.
                options.inMutable = true;
                bitmap = BitmapFactory.decodeStream(stream, null, options);
            }

            try {
                // Runs even when stream is null; the exception from close is swallowed.
                stream.close();
            } catch (Exception e) {
            }

            // The transform runs only on a decoded bitmap, and a null transform result falls back
            // to the decoded one.
            if (transfomer != null && bitmap != null) {
                Bitmap transfomerBitmap = transfomer.transformBitmap(asset, bitmap);
                if (transfomerBitmap != null)
                    return transfomerBitmap;
            }

            return bitmap;
        }
    }
}
