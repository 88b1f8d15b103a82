/*
 * Supplies PictureSelector with an image loader built on Glide, as a single instance created
 * lazily through a holder class. Every load method first passes the context to
 * ActivityCompatHelper.assertValidRequest and does nothing when that check fails. Grid loads also
 * catch any Throwable and report it to Bugly rather than letting it propagate. Pause and resume
 * pass straight through to Glide for the given context.
 */
package com.evrirex.parentsmeeting.module.videobrower.view;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * PictureSelector 加载引擎
 */

public class GlideEngine implements ImageEngine {

    /**
     * Private, so the only instance is the one InstanceHolder creates.
     */
    private GlideEngine() {
    }

    /**
     * @return GlideEngine
     */
    @SuppressWarnings("unused")
    public static GlideEngine createGlideEngine() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built on the first call to createGlideEngine, and class
     * initialisation makes that thread-safe without locking.
     */
    private static final class InstanceHolder {
        static final GlideEngine INSTANCE = new GlideEngine();
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            Glide.with(context)
                    .load(url)
                    .into(imageView);
        }
    }

    @Override
    public void loadImage(@NonNull Context context, @NonNull ImageView imageView, @NonNull String url, int maxWidth, int maxHeight) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            Glide.with(context)
                    .load(url)
                    .into(imageView);
        }
    }

    @Override
    public void loadAlbumCover(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            // asBitmap decodes a single frame, so an animated source shows as a still cover.
            Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .into(imageView);
        }
    }

    @Override
    public void loadGridImage(@NonNull Context context, @NonNull String url, @NonNull ImageView imageView) {
        if (ActivityCompatHelper.assertValidRequest(context)) {
            try {
                Glide.with(context)
                        .load(url)
                        .into(imageView);
            } catch (Throwable e) {
                CrashReport.postCatchedException(e);
            }
        }
    }

    @Override
    public void pauseRequests(Context context) {
        // Holds back every request tied to this context's lifecycle until resumeRequests is called
        // with the same context.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }
}
