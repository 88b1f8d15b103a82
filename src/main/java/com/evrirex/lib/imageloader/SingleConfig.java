/*
 * Describes a single image request. A ConfigBuilder collects the source, target, listeners,
 * placeholder and error resources, shape, caching and size. A terminal call (into, asBitmap or
 * downloadOnly) then copies these into a SingleConfig, which offers only getters, and passes it
 * straight to ImageLoader.getLoader().request. Nothing is sent until a terminal call runs, and
 * each terminal call sends a new request, so calling one twice on the same builder loads twice.
 */
package com.evrirex.lib.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.evrirex.lib.imageloader.transformation.RoundedCornersTransformation;

import java.io.File;

/**
 * 单次图片请求的配置，由{@link ConfigBuilder}链式设置后交给加载器执行
 */
public class SingleConfig {

    /**
     * 以Drawable（或其中的Bitmap）回调加载结果
     */
    public interface BitmapListener {
        /**
         * A BitmapDrawable is passed on as its Bitmap, and any other kind of Drawable as null. An
         * implementer that overrides only onSuccess(Bitmap) therefore gets null for those other
         * drawables.
         */
        default void onSuccess(Drawable drawable) {
            onSuccess(drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null);
        }

        /**
         * This is empty by default, so a listener can override only the success callback it needs;
         * onFail has no default and must be written.
         */
        default void onSuccess(Bitmap bitmap) {
        }

        void onFail();
    }

    private final Context context;
    private Object url;
    private ImageView target;
    private BitmapListener bitmapListener;
    private RequestListener<Drawable> listener;
    private RequestListener<File> downloadListener;
    private boolean asBitmap;
    private boolean downloadOnly;
    private int placeHolderResId;
    private int errorResId;
    private ImageView.ScaleType scaleType;
    private int shapeType;
    private int rectRoundRadius;
    private RoundedCornersTransformation.CornerType rectRoundCornerType;
    private DiskCacheStrategy diskCacheStrategy;
    private int outWidth;
    private int outHeight;

    /**
     * Copies the value of every builder field, so reassigning a builder field later does not
     * affect a config that has already been built.
     */
    private SingleConfig(ConfigBuilder builder) {
        context = builder.context;
        url = builder.url;
        target = builder.target;
        bitmapListener = builder.bitmapListener;
        listener = builder.listener;
        downloadListener = builder.downloadListener;
        asBitmap = builder.asBitmap;
        downloadOnly = builder.downloadOnly;
        placeHolderResId = builder.placeHolderResId;
        errorResId = builder.errorResId;
        scaleType = builder.scaleType;
        shapeType = builder.shapeType;
        rectRoundRadius = builder.rectRoundRadius;
        rectRoundCornerType = builder.rectRoundCornerType;
        diskCacheStrategy = builder.diskCacheStrategy;
        outWidth = builder.outWidth;
        outHeight = builder.outHeight;
    }

    public Context getContext() {
        return context;
    }

    public Object getUrl() {
        return url;
    }

    public ImageView getTarget() {
        return target;
    }

    public BitmapListener getBitmapListener() {
        return bitmapListener;
    }

    public RequestListener<Drawable> getListener() {
        return listener;
    }

    public RequestListener<File> getDownloadListener() {
        return downloadListener;
    }

    public boolean isAsBitmap() {
        return asBitmap;
    }

    public boolean isDownloadOnly() {
        return downloadOnly;
    }

    public Bitmap getResourceBitmap() {
        return null;
    }

    public int getPlaceHolderResId() {
        return placeHolderResId;
    }

    public Drawable getPlaceHolderDrawable() {
        return null;
    }

    public boolean isPlaceHolderAnim() {
        return false;
    }

    public int getErrorResId() {
        return errorResId;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    /**
     * 0原图，1圆角矩形，2圆形
     */
    public int getShapeType() {
        return shapeType;
    }

    public int getRectRoundRadius() {
        return rectRoundRadius;
    }

    public RoundedCornersTransformation.CornerType getRectRoundCornerType() {
        return rectRoundCornerType;
    }

    public DiskCacheStrategy getDiskCacheStrategy() {
        return diskCacheStrategy;
    }

    public boolean isSkipMemoryCache() {
        return false;
    }

    public int getOutWidth() {
        return outWidth;
    }

    public int getOutHeight() {
        return outHeight;
    }

    public String getThumbnailUrl() {
        return null;
    }

    public boolean isPreDownload() {
        return false;
    }

    public int getPreWidth() {
        return 0;
    }

    public int getPreHeight() {
        return 0;
    }

    public static class ConfigBuilder {
        private final Context context;
        private Object url;
        private ImageView target;
        private BitmapListener bitmapListener;
        private RequestListener<Drawable> listener;
        private RequestListener<File> downloadListener;
        private boolean asBitmap;
        private boolean downloadOnly;
        private int placeHolderResId;
        private int errorResId;
        private ImageView.ScaleType scaleType;
        private int shapeType;
        private int rectRoundRadius;
        /**
         * Defaults to ALL, so a config has a corner type even when rectRoundCorner was never
         * called.
         */
        private RoundedCornersTransformation.CornerType rectRoundCornerType = RoundedCornersTransformation.CornerType.ALL;
        private DiskCacheStrategy diskCacheStrategy;
        private int outWidth;
        private int outHeight;

        /**
         * The Context is the only value fixed at construction; every other setting is optional and
         * stays at its Java default (null, 0 or false) unless it is set.
         */
        public ConfigBuilder(Context context) {
            this.context = context;
        }

        /**
         * 地址、文件、Uri或资源id
         */
        public ConfigBuilder load(Object url) {
            // Stored as given, with no type check.
            this.url = url;
            return this;
        }

        public ConfigBuilder placeHolder(int resId) {
            placeHolderResId = resId;
            return this;
        }

        public ConfigBuilder error(int resId) {
            errorResId = resId;
            return this;
        }

        public ConfigBuilder scaleType(ImageView.ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public ConfigBuilder rectRoundCorner(int radius) {
            return rectRoundCorner(radius, RoundedCornersTransformation.CornerType.ALL);
        }

        /**
         * Records the radius and corners and sets shapeType to 1; whichever of this call and
         * asCircle runs last decides the shape.
         */
        public ConfigBuilder rectRoundCorner(int radius, RoundedCornersTransformation.CornerType cornerType) {
            shapeType = 1;
            rectRoundRadius = radius;
            rectRoundCornerType = cornerType;
            return this;
        }

        public ConfigBuilder asCircle() {
            shapeType = 2;
            return this;
        }

        public ConfigBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
            diskCacheStrategy = strategy;
            return this;
        }

        /**
         * Stored as given; outWidth and outHeight stay 0 when override is never called.
         */
        public ConfigBuilder override(int width, int height) {
            outWidth = width;
            outHeight = height;
            return this;
        }

        public ConfigBuilder listener(RequestListener<Drawable> listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Because build is private, it is reached only through request, so a config is never built
         * without being sent.
         */
        private SingleConfig build() {
            return new SingleConfig(this);
        }

        /**
         * Sets the target and sends the request at once, so settings made on this builder after
         * into are not part of that request.
         */
        public void into(ImageView target) {
            this.target = target;
            request();
        }

        /**
         * Works like into(target) but also stores a BitmapListener for the result.
         */
        public void into(ImageView target, BitmapListener listener) {
            this.target = target;
            this.bitmapListener = listener;
            request();
        }

        /**
         * 不显示到View，结果回调给listener
         */
        public void asBitmap(BitmapListener listener) {
            // The flag and the listener must be set before request, because build copies the
            // builder at that moment.
            asBitmap = true;
            bitmapListener = listener;
            request();
        }

        /**
         * 只下载到磁盘缓存
         */
        public void downloadOnly(RequestListener<File> listener) {
            // Follows the same order as asBitmap: the flag and listener first, then the request.
            downloadOnly = true;
            downloadListener = listener;
            request();
        }

        private void request() {
            // A new SingleConfig is built on each call, and ImageLoader.getLoader() is looked up
            // each time rather than stored.
            ImageLoader.getLoader().request(build());
        }
    }
}
