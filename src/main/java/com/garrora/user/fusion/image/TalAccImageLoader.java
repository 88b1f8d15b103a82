/*
 * Binds remote pictures to image views. One memory cache, one two-thread pool and one main-thread
 * handler are shared by every task. bindImage serves a cache hit at once; otherwise it downloads
 * off the main thread, caches the bitmap and posts it back.
 */
package com.garrora.user.fusion.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads a picture by url: memory cache first, else a download on a worker thread; the bitmap is
 * set on the main thread if the view still waits for the same url.
 */
public class TalAccImageLoader {
    private static final TalAccImageLru CACHE = new TalAccImageLru();
    /**
     * Allows at most two downloads at once; further tasks queue in the pool.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String url;

    private TalAccImageLoader(String url) {
        this.url = url;
    }

    public static TalAccImageLoader newTask(String url) {
        return new TalAccImageLoader(url);
    }

    public void bindImage(ImageView imageView) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        // The tag is set before the cache check, so an older download still pending for this view
        // sees a different url on arrival and does not overwrite it.
        imageView.setTag(url);
        Bitmap cached = CACHE.loadBitmapFromMemCache(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // A weak reference keeps a queued or running download from holding the view alive.
        final WeakReference<ImageView> ref = new WeakReference<>(imageView);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = TalAccImageRequest.downloadBitmapFromUrl(url);
                // A failed download leaves the view unchanged and caches nothing, so the next bind
                // for the url tries again.
                if (bitmap == null) {
                    return;
                }
                CACHE.addBitmapToMemoryCache(url, bitmap);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        ImageView view = ref.get();
                        // The bitmap is set only if the view still exists and its tag still equals
                        // this task's url.
                        if (view != null && url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
