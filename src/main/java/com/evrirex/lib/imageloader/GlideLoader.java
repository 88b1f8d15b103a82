/*
 * Implements the image loader on Glide by turning one SingleConfig into one of three paths: a
 * download-only preload, a shape transform of a bitmap the caller already holds, or a Glide
 * drawable request. Each drawable request gets a wrapping listener. That listener reports failures
 * and their causes to analytics, then forwards both callbacks to the caller's listener. A drawable
 * request either hands the result to a bitmap listener through a plain target, or loads into the
 * config's ImageView with placeholder, error image, an optional looping level animation, a
 * thumbnail and shape transforms. A preload of the same request can follow. Shape transforms,
 * rounded corners or circle, are combined with a scale-type transform by the same helper for both
 * Glide requests and in-memory bitmaps.
 */
package com.evrirex.lib.imageloader;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.PreloadTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.lib.imageloader.transformation.CropCircleTransformation;
import com.evrirex.lib.imageloader.transformation.RoundedCornersTransformation;
import com.evrirex.lib.log.Loger;

public class GlideLoader implements ILoader {

    private String tag = "GlideLoader";

    @Override
    public void request(final SingleConfig config) {
        // Download-only mode fetches the source at its original size through a PreloadTarget. It
        // reports only to the download listener, applies no options or transforms, and returns
        // before any other path.
        if (config.isDownloadOnly()) { // 只下载
            RequestManager re = Glide.with(config.getContext());
            re.downloadOnly().listener(config.getDownloadListener()).load(config.getUrl())
                    .into(PreloadTarget.obtain(re, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL));
            return;
        }
        // A bitmap the caller supplied skips loading: it is shaped synchronously on the calling
        // thread and then delivered.
        if (config.getResourceBitmap() != null) {
            Bitmap resource = setShapeType(config.getResourceBitmap(), config);
            if (config.isAsBitmap()) {
                try {
                    Drawable bitmapDrawable = new BitmapDrawable(resource);
                    // In as-bitmap mode the bitmap listener is called without a null check, both
                    // here and in the catch, so it must be set.
                    config.getBitmapListener().onSuccess(bitmapDrawable);
                } catch (Exception e) {
                    Loger.i(ContextManager.getContext(), tag, "getResourceBitmap asbitmap true fail url=" + config.getUrl(), true);
                    config.getBitmapListener().onFail();
                }
            } else {
                try {
                    config.getTarget().setImageBitmap(resource);
                    // When a target view is used, the bitmap listener is optional.
                    if (config.getBitmapListener() != null) {
                        config.getBitmapListener().onSuccess(new BitmapDrawable(resource));
                    }
                } catch (Exception e) {
                    Loger.i(ContextManager.getContext(), tag, "getResourceBitmap asbitmap false fail url=" + config.getUrl(), true);
                    if (config.getBitmapListener() != null) {
                        config.getBitmapListener().onFail();
                    }
                }
            }
            return;
        }

        // The caller's own listener; it may be null, and the wrapper below checks it before
        // forwarding.
        final RequestListener<Drawable> drawableRequestListener = config.getListener();
        RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                try {
                    // Builds the analytics text as the URL followed by each root cause and then
                    // each cause, joined by commas. One root cause r and one cause c on URL u give
                    // "u,r,c"; a null URL starts the text empty.
                    StringBuilder event = new StringBuilder(config.getUrl() == null ? "" : config.getUrl().toString());
                    if (e.getRootCauses() != null)
                        for (int i = 0; i < e.getRootCauses().size(); i++)
                            event.append(",").append(e.getRootCauses().get(i).toString());
                    if (e.getCauses() != null)
                        for (int i = 0; i < e.getCauses().size(); i++)
                            event.append(",").append(e.getCauses().get(i).toString());
                    UmsAgentManager.umsAgentDebug(ContextManager.getApplication(), "ImageLoader_fail", event.toString());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (drawableRequestListener != null) {
                    drawableRequestListener.onLoadFailed(e, model, target, isFirstResource);
                }
                // Returning false lets Glide go on to notify the target, which shows the error
                // image and runs the failure callbacks. The caller listener's own return value is
                // ignored.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (drawableRequestListener != null) {
                    drawableRequestListener.onResourceReady(resource, model, target, dataSource, isFirstResource);
                }
                // Returning false here as well makes sure the target always receives the resource.
                return false;
            }
        };
        // The request is typed as Drawable, so animated GIFs arrive as GifDrawable and not as a
        // Bitmap.
        RequestBuilder<Drawable> requestBuilder = Glide.with(config.getContext()).load(config.getUrl()).listener(requestListener);
        RequestOptions requestOptions = new RequestOptions();

        // The size is fixed only when both output dimensions are nonzero; otherwise Glide sizes
        // the image from the target.
        if (config.getOutWidth() != 0 && config.getOutHeight() != 0) {
            requestOptions.override(config.getOutWidth(), config.getOutHeight());
        }
        requestOptions.skipMemoryCache(config.isSkipMemoryCache());

        //是否返回bitmap执行不同操作
        if (config.isAsBitmap()) {
            // This target gives no size, so without the override above the image is decoded at its
            // original size.
            SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    config.getBitmapListener().onSuccess(resource);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    Loger.i(ContextManager.getContext(), tag, "config asbitmap true fail url=" + config.getUrl(), true);
                    config.getBitmapListener().onFail();
                }
            };
            setShapeType(requestOptions, config);
            if (config.getDiskCacheStrategy() != null) {
                requestOptions.diskCacheStrategy(config.getDiskCacheStrategy());
            }
            requestBuilder.apply(requestOptions).into(target);
        } else {
            if (requestBuilder == null) {
                return;
            }
            // A placeholder resource id takes priority over a placeholder drawable when both are
            // set.
            if (config.getPlaceHolderResId() != 0) {
                requestOptions.placeholder(config.getPlaceHolderResId());
            } else if (config.getPlaceHolderDrawable() != null) {
                requestOptions.placeholder(config.getPlaceHolderDrawable());
            }
            if (config.getErrorResId() != 0) {
                requestOptions.error(config.getErrorResId());
            }
            setShapeType(requestOptions, config);

            // instanceof is false for a null target, so without a view nothing is loaded here and
            // only the optional preload below can run.
            if (config.getTarget() instanceof ImageView) {
                final ObjectAnimator finalAnim;
                if (config.isPlaceHolderAnim()) {
                    // Animating "ImageLevel" calls setImageLevel on the view. It loops the
                    // drawable level from 0 to 5000 every 800 ms, which moves level-aware
                    // placeholder drawables.
                    ObjectAnimator objectAnimator = ObjectAnimator.ofInt(config.getTarget(), "ImageLevel", 0, 5000);
                    objectAnimator.setDuration(800);
                    objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    objectAnimator.start();
                    finalAnim = objectAnimator;
                } else {
                    finalAnim = null;
                }
                ImageViewTarget<Drawable> drawableImageViewTarget = new DrawableImageViewTarget(config.getTarget()) {

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        // onLoadStarted can fire again for the same target, so the animator is
                        // restarted if an earlier callback cancelled it.
                        if (finalAnim != null && !finalAnim.isRunning()) {
                            finalAnim.start();
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        super.onLoadCleared(placeholder);
                        // Clear, ready and failed each cancel the animator; otherwise its infinite
                        // repeat would keep running after the load ends.
                        if (finalAnim != null) {
                            finalAnim.cancel();
                        }
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        if (isOs6()) {
                            if (resource instanceof GifDrawable) {
                                GifDrawable gifDrawable = (GifDrawable) resource;
                                resource = new BitmapDrawable(gifDrawable.getFirstFrame());
                            }
                        }
                        // The view is updated by super before the bitmap listener hears about the
                        // resource.
                        super.onResourceReady(resource, transition);
                        if (config.getBitmapListener() != null) {
                            config.getBitmapListener().onSuccess(resource);
                        }
                        if (finalAnim != null) {
                            finalAnim.cancel();
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        Loger.i(ContextManager.getContext(), tag, "config asbitmap false fail url=" + config.getUrl(), true);
                        if (config.getBitmapListener() != null) {
                            config.getBitmapListener().onFail();
                        }
                        if (finalAnim != null) {
                            finalAnim.cancel();
                        }
                    }
                };
                if (config.getDiskCacheStrategy() != null) {
                    requestOptions.diskCacheStrategy(config.getDiskCacheStrategy());
                }
                // 缩略图额外请求
                if (!TextUtils.isEmpty(config.getThumbnailUrl())) {
                    RequestManager requestManager = Glide.with(config.getContext());
                    if (config.isAsBitmap()) {
                        requestManager.asBitmap();
                    }
                    requestBuilder.thumbnail(requestManager.load(config.getThumbnailUrl()));
                }

                // The options are finished through the helper, which may add a transform from the
                // view's scale type.
                into(requestBuilder, requestOptions, config, drawableImageViewTarget);
            }
            // The preload reuses the same builder, listener and options. When a view was also
            // loaded, a second request for the same URL is started at the preload size.
            if (config.isPreDownload()) {
                PreloadTarget preloadTarget = PreloadTarget.obtain(Glide.with(config.getContext()), config.getPreWidth(), config.getPreHeight());
                requestBuilder.apply(requestOptions).into(preloadTarget);
            }
        }
    }


    /**
     * 按 ImageView 的缩放类型补充可选变换后加载，宽或高为 WRAP_CONTENT 且设置了最小尺寸时直接加载
     */
    private ImageViewTarget<Drawable> into(RequestBuilder<Drawable> requestBuilder, RequestOptions options,
                                           SingleConfig config, ImageViewTarget<Drawable> target) {
        // When the config has no target view, the options are applied unchanged by the final
        // return.
        if (config.getTarget() != null) {
            ImageView targetImageView = config.getTarget();
            ViewGroup.LayoutParams layoutParams = targetImageView.getLayoutParams();
            // With a wrap_content dimension the view gets adjustViewBounds so it follows the
            // image's proportions. If a minimum size is also set, the load goes ahead without any
            // scale-type transform.
            if (layoutParams != null && (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT
                    || layoutParams.width == ViewGroup.LayoutParams.WRAP_CONTENT)) {
                targetImageView.setAdjustViewBounds(true);
                if (targetImageView.getMinimumHeight() != 0 || targetImageView.getMinimumWidth() != 0) {
                    return requestBuilder.apply(options).into(target);
                }
            }
            // A scale-type transform is added only when no transform is set yet (a shape from
            // setShapeType counts as one), transforms are allowed and the view has a scale type.
            // The load goes to a custom target, so Glide does not read the scale type from the
            // view.
            if (options.isTransformationSet() || !options.isTransformationAllowed() || targetImageView.getScaleType() == null) {
                return requestBuilder.apply(options).into(target);
            }
            if (options.isTransformationAllowed()) {
                // The copy keeps the scale-type transform out of the caller's options, which the
                // preload step applies afterwards.
                options = options.clone();
            }
            switch (targetImageView.getScaleType()) {
                case CENTER_CROP:
                    options = options.optionalCenterCrop();
                    break;
                case FIT_START:
                case FIT_END:
                case FIT_CENTER:
                    options = options.optionalFitCenter();
                    break;
                // FIT_XY is mapped to center-inside, so the image is fitted inside the view rather
                // than stretched.
                case FIT_XY:
                    options = options.optionalCenterInside();
                    break;
                case CENTER_INSIDE:
                    options = options.optionalCenterInside();
                    break;
                // CENTER and any other scale type add no transform.
                case CENTER:
                default:
            }
        }
        return requestBuilder.apply(options).into(target);
    }

    public static boolean isOs6() {
        return false;
    }

    @Override
    public void clearAllMemoryCaches() {
        // Clears only Glide's memory caches, not its disk cache. Glide requires this call to run
        // on the main thread.
        Glide.get(ContextManager.getContext()).clearMemory();
    }


    /**
     * Puts a scale transform in front of the shape transform based on the config's scale type, not
     * the view's; MultiTransformation runs them in order. For example, CENTER_CROP with a circle
     * first crops to the requested size, then cuts the circle. Scale types other than the three
     * handled here, a null scale type or a null config leave trans unchanged.
     */
    private Transformation<Bitmap> appendScaleTypeTransform(SingleConfig config, Transformation<Bitmap> trans) {
        if (config == null) {
            return trans;
        }
        ImageView.ScaleType scaleType = config.getScaleType();
        if (scaleType == null || trans == null) {
            return trans;
        }
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            trans = new MultiTransformation<>(new CenterCrop(), trans);
        } else if (scaleType == ImageView.ScaleType.FIT_CENTER) {
            trans = new MultiTransformation<>(new FitCenter(), trans);
        } else if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
            trans = new MultiTransformation<>(new CenterInside(), trans);
        }
        return trans;
    }


    // 形状类型：1 圆角矩形，2 圆形
    private void setShapeType(RequestOptions requestOptions, SingleConfig config) {
        // Shape code 1 gives rounded corners with the config's radius and corner type and zero
        // margin, and code 2 gives a circle crop. Any other code adds nothing. transform() marks
        // the options as transformed, so the helper that loads into the view adds no scale-type
        // transform afterwards.
        switch (config.getShapeType()) {
            case 1:
                requestOptions.transform(appendScaleTypeTransform(config, new RoundedCornersTransformation(
                        config.getContext(), config.getRectRoundRadius(), 0, config.getRectRoundCornerType())));
                break;
            case 2:
                requestOptions.transform(appendScaleTypeTransform(config, new CropCircleTransformation(config.getContext())));
                break;
            default:
        }
    }

    /**
     * Applies the same shape transforms at once to a bitmap already in memory, requesting the
     * bitmap's own size. A 200×100 bitmap is transformed at 200×100. The bitmap is wrapped in a
     * BitmapResource backed by Glide's bitmap pool, and it comes back unchanged when the shape
     * code is neither 1 nor 2.
     */
    private Bitmap setShapeType(Bitmap bitmap, SingleConfig config) {
        switch (config.getShapeType()) {
            case 1:
                BitmapResource bitmapResource = new BitmapResource(bitmap, Glide.get(config.getContext()).getBitmapPool());
                Transformation<Bitmap> transformation = appendScaleTypeTransform(config,
                        new RoundedCornersTransformation(config.getContext(), config.getRectRoundRadius(),
                                0, config.getRectRoundCornerType()));
                Resource<Bitmap> transformed = transformation.transform(config.getContext(),
                        bitmapResource, bitmapResource.get().getWidth(), bitmapResource.get().getHeight());
                return transformed.get();
            case 2:
                bitmapResource = new BitmapResource(bitmap, Glide.get(config.getContext()).getBitmapPool());
                transformed = appendScaleTypeTransform(config, new CropCircleTransformation(config.getContext()))
                        .transform(config.getContext(), bitmapResource,
                                bitmapResource.get().getWidth(), bitmapResource.get().getHeight());
                return transformed.get();
            default:
        }
        return bitmap;
    }


}
