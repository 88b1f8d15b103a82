/*
 * Adapts Glide to the picture library's ImageEngine interface so the gallery picker loads
 * thumbnails and previews through Glide. Each load first checks the context with
 * ActivityCompatHelper.assertValidRequest and skips the load when that returns false. Any
 * exception is caught and logged, so a failed load never reaches the picker. A single instance is
 * shared through createGlideEngine.
 */
package com.elbevio.ubiqask.modules.camera;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;
import com.evrirex.lib.log.Loger;

public class GalleryImageEngine implements ImageEngine {

    private static final String TAG = "GalleryImageEngine";

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        try {
            if (ActivityCompatHelper.assertValidRequest(context)) {
                Glide.with(context)
                        .load(url)
                        .into(imageView);
            }
        } catch (Exception e) {
            Loger.d(TAG, "Error " + e.getMessage());
        }

    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull ImageView imageView, @NonNull String uri, int maxWidth, int maxHeight) {
        try {
            if (ActivityCompatHelper.assertValidRequest(context)) {
                Glide.with(context)
                        .load(uri)
                        .into(imageView);
            }
        } catch (Exception e) {
            Loger.d(TAG, "Error " + e.getMessage());
        }
    }

    @Override
    public void loadAlbumCover(@NonNull Context context, String url, @NonNull ImageView imageView) {
        // asBitmap decodes a single static frame, so an animated cover shows its first frame.
        try {
            if (ActivityCompatHelper.assertValidRequest(context)) {
                Glide.with(context)
                        .asBitmap()
                        .load(url)
                        .into(imageView);
            }
        } catch (Exception e) {
            Loger.d(TAG, "Error " + e.getMessage());
        }
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        try {
            if (ActivityCompatHelper.assertValidRequest(context)) {
                Glide.with(context)
                        .load(url)
                        .into(imageView);
            }
        } catch (Exception e) {
            Loger.d(TAG, "Error " + e.getMessage());
        }
    }

    @Override
    public void pauseRequests(@NonNull Context context) {
        try {
            // Unlike the loads, pause and resume call Glide without the context check; only the
            // catch guards them.
            Glide.with(context).pauseRequests();
        } catch (Exception e) {
            Loger.d(TAG, "Error " + e.getMessage());
        }
    }

    @Override
    public void resumeRequests(@NonNull Context context) {
        try {
            Glide.with(context).resumeRequests();
        } catch (Exception e) {
            Loger.d(TAG, "Error " + e.getMessage());
        }
    }

    /**
     * Private so createGlideEngine is the only way to get an engine.
     */
    private GalleryImageEngine() {
    }

    /**
     * Holder idiom: the JVM creates the instance once, when createGlideEngine first touches this
     * class, even across threads.
     */
    private static final class InstanceHolder {
        static final GalleryImageEngine instance = new GalleryImageEngine();
    }

    public static GalleryImageEngine createGlideEngine() {
        return InstanceHolder.instance;
    }
}
