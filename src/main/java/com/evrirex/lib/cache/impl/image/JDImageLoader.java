/*
 * Shows a bitmap for a url in a View by trying a memory cache, then a disk cache, then a network
 * download. load tags the view with the url and either sets a memory hit right away or starts an
 * AsyncTask, which it keeps in taskMap under that url. Each task decodes off the main thread. In
 * onPostExecute it hands the bitmap to setImage and drops its map entry. setImage applies the
 * bitmap only while the view still carries the same url tag, so a view reused for another url
 * keeps its newer image.
 */
package com.evrirex.lib.cache.impl.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.evrirex.lib.cache.util.NetworkAdministrator;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * ImageCache loading Manager,The class performs:
 * 1: loading into memory,disk and network
 * 2: thread cancel
 * 3: display image
 */
public class JDImageLoader {
    /**
     * A quarter of the heap limit in bytes; a 256 MB maxMemory gives 64 MB.
     */
    private static final int MEMORY_CACHE_SIZE_LIMIT = (int) (Runtime.getRuntime().maxMemory() / 4);
    /**
     * 100 * 1024 * 1024 = 104857600 bytes.
     */
    private static final int LOCAL_CACHE_SIZE_LIMIT = 100 * 1024 * 1024;
    private ImageCache mDoubleImageCacheHelper;
    private static final int NETWORK_TIMEOUT = 5000;

    /**
     * Holds one task per url. A second load of the same url replaces the earlier entry, and
     * whichever of those tasks finishes first removes the key.
     */
    private HashMap<String, AsyncTask> taskMap = new HashMap<String, AsyncTask>();

    public JDImageLoader(Context context) {
        mDoubleImageCacheHelper = new ImageCache(context, MEMORY_CACHE_SIZE_LIMIT, LOCAL_CACHE_SIZE_LIMIT, -1);
    }

    /**
     * load image by use memory and disk cache first, or the image download from the network
     */
    public void load(View imageView, String url) {
        imageView.setTag(url);// 以地址作为标记，主要针对地址重复现象
        // search from memory
        Bitmap bmp = mDoubleImageCacheHelper.loadImageFromMemory(url);
        // A memory hit still goes through setImage, so it is applied when the posted Runnable
        // runs, not inside this call.
        if (bmp != null) {
            setImage(imageView, bmp, url);
            return;
        }

        // search from local disk cache
        if (ImageDiskLruCacheHelper.hasCache(url)) {
            // The disk check above asks ImageDiskLruCacheHelper directly, while the decode in
            // LoadImageDiskCacheTask goes through mDoubleImageCacheHelper.
            loadImageFromDisk(imageView, url);
        } else {
            loadFromInternet(imageView, url);
        }
    }

    public void cancel(String url) {
        // cancel(false) lets a running doInBackground finish, but a cancelled AsyncTask never
        // reaches onPostExecute, so its bitmap is not set.
        AsyncTask task = taskMap.remove(url);
        if (task != null) {
            task.cancel(false);
        }
    }

    /**
     * start LoadImageDiskCache thread to load image
     */
    private void loadImageFromDisk(View parent, String url) {
        LoadImageDiskCacheTask task = new LoadImageDiskCacheTask(parent);
        taskMap.put(url, task);
        task.execute(url);
    }

    private void loadFromInternet(View imageView, String url) {
        DownloadImageTask task = new DownloadImageTask(imageView);
        taskMap.put(url, task);
        task.execute(url);
    }

    /**
     * if the imageView contains the match url,it will be set the image
     * with the tag as the url
     */
    private void setImage(final View parent, final Bitmap bmp, final String url) {
        // The check and setImageBitmap run on the view's UI thread; parent must be an ImageView or
        // the cast throws.
        parent.post(new Runnable() {
            @Override
            public void run() {
                if (findImageViewWithTag(parent, url) != null) {
                    ((ImageView) parent).setImageBitmap(bmp);
                }
            }
        });
    }

    /**
     * @return the match url of imageview
     */
    private ImageView findImageViewWithTag(View parent, String url) {
        // findViewWithTag checks the view itself first, so for a plain ImageView this is non-null
        // only while its tag still equals url.
        View view = parent.findViewWithTag(url);
        if (view != null) {
            return (ImageView) view;
        }
        return null;
    }

    /**
     * cancel the threads
     */
    public void close() {
        // Running tasks are cancelled with interruption but the map is not cleared, and the static
        // disk and memory caches are closed afterwards.
        for (Map.Entry<String, AsyncTask> entry : taskMap.entrySet()) {
            entry.getValue().cancel(true);
        }
        ImageDiskLruCacheHelper.closeCache();
        ImageLruCacheHelper.closeCache();
    }

    /**
     * LoadImageDiskCache thread
     */
    class LoadImageDiskCacheTask extends AsyncTask<String, Void, Bitmap> {
        private final View parent;
        /**
         * Set in doInBackground and read in onPostExecute; AsyncTask makes the background write
         * visible on the main thread.
         */
        private String key;

        public LoadImageDiskCacheTask(View parent) {
            this.parent = parent;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            key = params[0];
            // The decoded bitmap is returned so that onPostExecute can set the image.
            return mDoubleImageCacheHelper.loadImageFromDisk(key);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                setImage(parent, result, key);
            }
            if (taskMap.containsKey(key)) {
                taskMap.remove(key);
            }
        }
    }

    /**
     * DownLoad Image thread
     */
    class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        private String url;
        private final View parent;

        public DownloadImageTask(View parent) {
            this.parent = parent;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            url = params[0];
            Bitmap bitmap = null;
            try {
                // An IOException from opening, reading or closing the stream is printed. If only
                // the close fails, the decoded bitmap is still returned but is not cached.
                InputStream in = NetworkAdministrator.openUrlInputStream(url, NETWORK_TIMEOUT);
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
                if (bitmap != null) {
                    // A task cancelled before this point decodes its image but leaves it out of
                    // the caches.
                    if (!isCancelled()) {
                        mDoubleImageCacheHelper.put(url, bitmap);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            if (result != null) {
                setImage(parent, result, url);
            }
            if (taskMap.containsKey(url)) {
                taskMap.remove(url);
            }
        }
    }
}
