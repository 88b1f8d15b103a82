/*
 * Renders a TextWithFormula as TextView content by giving each formula range an ImageSpan.
 * TextWithFormula is itself the span builder. Each span is a bitmap drawn locally from a parsed
 * TeX formula, a bitmap rendered by H5LatexViewWrapper and cached per view and globally, or a
 * remote image loaded asynchronously. setTextWithFormula walks the formulas, sets spans directly
 * on the model and ends with setTextWithBuilder, which adds the optional cursor span, calls
 * setText and re-reads the width after layout. Image loads and web renders finish later, add their
 * span to the same builder and call setText again. Sizing depends on the content width, the text
 * size and the screen density.
 */
package com.bridato.flexiblerichtextview;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.glide.ImageSVGLoader;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.elbevio.web.H5LatexViewWrapper;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.scilab.forge.jlatexmath.core.AjLatexMath;
import org.scilab.forge.jlatexmath.core.DefaultTeXFont;
import org.scilab.forge.jlatexmath.core.Insets;
import org.scilab.forge.jlatexmath.core.TeXFormula;
import org.scilab.forge.jlatexmath.core.TeXIcon;

/**
 * TextView that renders the latex formulas and images of a {@link TextWithFormula}
 * */
public class LaTeXtView extends AppCompatTextView {

    private final static String TAG = LaTeXtView.class.getSimpleName();

    /**
     * Unit passed, together with the leading, to setInterLineSpacing when each formula icon is
     * built.
     */
    private int mUnit = 2;
    /**
     * Content width from onSizeChanged or setMaxContentWidth; 0 means unknown, so
     * getMaxContentWidth falls back to the measured width.
     */
    private int mMaxContentWidth = 0;
    /**
     * Color drawn over each image placeholder bitmap; 0 draws fully transparent.
     */
    private int mImagePlaceHolderColor = 0;
    /**
     * Background fill for loaded images; 0 skips the fill.
     */
    private int mImageBackgroundColor = 0;

    /**
     * Fraction of the content width beyond which wide images and locally drawn formula bitmaps are
     * shrunk.
     */
    private float mFitUpperWidthRate = 1f;
    private float mImageScale = 1f;
    private boolean mImagePlaceHolderEnable = true;
    private ImageClickListener mImageClickListener = null;
    /**
     * Span that setTextWithBuilder puts on the last character; null means no cursor.
     */
    private ImageSpan mImageCursorSpan;
    private boolean mClickThrough = false;
    private boolean isDefaultBlankSpaceEnable = false;

    /**
     * Leading margin span applied over the first characters of each model.
     */
    private LeadingMarginSpan mSuffixSpan;

    /**
     * Largest width or height, in pixels, of a locally drawn formula before the 4096 clamp.
     */
    private final int MAX_WIDTH = 1080;

    /**
     * Null until setTextColor is called; formulas then use this color, and the web rendering path
     * defaults to black.
     */
    @ColorInt
    private Integer mTextColor = null;

    protected Typeface mExtFont = null ;

    /**
     * Clamps start and end into 0..length and swaps them when reversed, so formula offsets that
     * overrun the text never throw. It skips only the empty-builder case. Example: length 10,
     * start 12, end 8 becomes 8..10. Any error from setSpan is swallowed, leaving the text without
     * that span.
     */
    private void safeSetSpan(SpannableStringBuilder spannableStringBuilder, Object what, int start, int end, int flags) {
        try {
            int size = spannableStringBuilder.length();
            if (start < 0) {
                start = 0;
            }
            if (end < 0) {
                end = 0;
            }
            if (start > size) {
                start = size;
            }

            if (end > size) {
                end = size;
            }

            if (start > end) {
                int tmp = end;
                end = start;
                start = tmp;
            }

            if (start == end && size == 0) {
                return;
            }

            spannableStringBuilder.setSpan(what, start, end, flags);
        } catch (Throwable throwable) {
        }
    }

    public LaTeXtView(Context context) {
        super(context);
        initView(context);
    }

    public LaTeXtView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public LaTeXtView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    /**
     * The Chinese text size scale is set through a static call on DefaultTeXFont rather than per
     * view; tablets get 0.6, other screens 0.85.
     */
    private void initView(Context context) {
        if (context == null) {
            context = getContext();
        }
        if (context != null) {
            DefaultTeXFont.setChineseTextSizeScale(isTablet(context) ? 0.6f : 0.85f);
        }
    }

    /**
     * Treats the large and extra-large screen size classes as tablets by masking the size bits of
     * screenLayout.
     */
    public static boolean isTablet(Context ctx) {
        return (ctx.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * @param drawable   Cursor
     * */
    public void addCursorDrawable(Drawable drawable) {
        // Bounds are set to the intrinsic size because ImageSpan draws the drawable at its bounds;
        // a null drawable leaves any earlier cursor in place.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            mImageCursorSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        super.setClickable(clickable);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
    }

    @Override
    public void setFocusableInTouchMode(boolean focusableInTouchMode) {
        super.setFocusableInTouchMode(focusableInTouchMode);
    }

    /**
     * @param drawable   Cursor
     * */
    public void addCursorDrawable(@Nullable ImageSpan drawable) {
        // Unlike the Drawable overload, null here clears the cursor, so setTextWithBuilder stops
        // appending it.
        mImageCursorSpan = drawable;
    }

    /**
     * unit of the inter-line spacing used when rendering latex
     * */
    public void setUnit(int unit) {
        mUnit = unit;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setMaxContentWidth(w-getPaddingLeft()-getPaddingRight());
    }

    public void setMaxContentWidth(int maxContentWidth) {
        mMaxContentWidth = maxContentWidth;
    }

    /**
     * A positive stored width has padding subtracted from it. Otherwise the measured width minus
     * padding is used, falling back to Constants.MAX_IMAGE_WIDTH while the view is unmeasured.
     */
    private int getMaxContentWidth() {
        if (mMaxContentWidth > 0) {
            return mMaxContentWidth - getPaddingLeft() - getPaddingRight();
        } else {
            int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            return width > 0 ? width : Constants.MAX_IMAGE_WIDTH;
        }
    }

    /**
     * Builds a solid bitmap of the expected image size so the text lays out with the final gap
     * before the download finishes. Sizes are scaled by getImageScaleByTextSize and capped at 4096
     * per side. A missing dimension, or a disabled placeholder, gives a 1x1 bitmap. Example: width
     * 300 at text size 42 px and density 3 gives 300*0.7 = 210 px.
     */
    private ImageSpan createPlaceHolderImageSpan(TextWithFormula.ImageFormula imageFormula) {
        int width = imageFormula.width;
        int height = imageFormula.height;
        int w = 1, h = 1;
        if (mImagePlaceHolderEnable) {
            w = width <= 0 ? 1 : (int) (width * getImageScaleByTextSize());
            h = height <= 0 ? 1 : (int) (height * getImageScaleByTextSize());
            if (w > 4096) {
                w = 4096;
            }
            if (h > 4096) {
                h = 4096;
            }
        }

        Bitmap placeholderBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);

        Canvas canvas = new Canvas(placeholderBitmap);
        canvas.drawColor(mImagePlaceHolderColor);

        return new CenteredImageSpan(getContext(), placeholderBitmap);
    }

    public void setImagePlaceHolderColor(int colorTransparent) {
        mImagePlaceHolderColor = colorTransparent;
    }

    public void setImageBackgroundColor(int imageBackgroundColor) {
        mImageBackgroundColor = imageBackgroundColor;
    }

    public void setFitWidthUpper(float rate) {
        mFitUpperWidthRate = rate;
    }

    /**
     * Copies the image onto an ARGB_8888 bitmap filled with mImageBackgroundColor, so transparent
     * pixels show that color instead of the text background.
     */
    private Bitmap fillBackgroundColor(Bitmap srcBitmap) {
        Bitmap bitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(mImageBackgroundColor);
        canvas.drawBitmap(srcBitmap, 0, 0, null);

        return bitmap;
    }

    private Bitmap createScaledBitmap(Bitmap bitmap, int w, int h) {
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    /**
     * image scale config
     * */
    public void setImageScale(float scale) {
        mImageScale = scale;
    }

    public void setImagePlaceHolderEnable(boolean placeHolderEnable) {
        mImagePlaceHolderEnable = placeHolderEnable;
    }

    /**
     * Derives a factor from the text size so declared image sizes grow with the font. Below
     * density 2 it divides by density*20, e.g. 24 px at density 1.5 gives 0.8. Otherwise it
     * divides by 60, e.g. 42 px gives 0.7.
     */
    private float getImageScaleByTextSize() {
        float density = getContext().getResources().getDisplayMetrics().density;

        if (density < 2L) {
            return getPaint().getTextSize() / (density * 20L);
        }
        return getPaint().getTextSize() / 60;
    }

    /**
     * Has two sizing modes. With a declared width and height, the bitmap itself is rescaled. A
     * bitmap without a declared size keeps its pixels and only gets drawable bounds.
     */
    private ImageSpan createAjustImageSpan(Bitmap bitmap, TextWithFormula.ImageFormula imageFormula) {
        if (mImageBackgroundColor != 0) {
            bitmap = fillBackgroundColor(bitmap);
        }

        int w, h;

        int contentWidth = getMaxContentWidth();

        // w and h are ints, so each compound multiply truncates. Example: 400x200 at scale 0.7
        // gives 280x140. With content width 250, the height becomes 140*250/280 = 125 and the
        // width 250, and mImageScale applies after this fit.
        if (imageFormula.width > 0 && imageFormula.height > 0) {
            w = imageFormula.width;
            h = imageFormula.height;

            float scale = getImageScaleByTextSize();
            w *= scale;
            h *= scale;

            if (w > contentWidth) {
                h = h * contentWidth / w;
                w = contentWidth;
            }

            w *= mImageScale;
            h *= mImageScale;

            bitmap = createScaledBitmap(bitmap, w, h);

            return new CenteredImageSpan(getContext(), bitmap);
        }

        // Without a declared size, the pixel size is converted with the paint density and
        // mImageScale.
        float width = bitmap.getWidth() * getPaint().density * mImageScale;
        float height = bitmap.getHeight() * getPaint().density * mImageScale;
        // Tall images, or ones with no height, are fitted into a box of content width by twice the
        // content width, keeping the aspect ratio. Example: 600x1200 with content width 500 gives
        // ratio max(1.2, 1.2) = 1.2 and bounds 500x1000. A ratio of at most 1 leaves the size
        // untouched.
        if (width < height || height <= 0) {
            float ratio = Math.max(width / contentWidth, height / (contentWidth * 2));
            if (ratio > 1) {
                width = (int) (width / ratio);
                height = (int) (height / ratio);
            }
        } else if (width > contentWidth * mFitUpperWidthRate && contentWidth > 0) {
            int newHeight = (int) (height * contentWidth / width);
            if (newHeight > 0) {
                width = contentWidth;
                height = newHeight;
            }
        }

        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
        bitmapDrawable.setBounds(0, 0, (int) width, (int) height);

        return new CenteredImageSpan(bitmapDrawable);
    }

    public void setOnImageClickListener(ImageClickListener listener) {
        mImageClickListener = listener;
    }

    public void setSuffixSpan(LeadingMarginSpan suffixSpan) {
        this.mSuffixSpan = suffixSpan;
    }

    /**
     * Loads one image formula asynchronously and adds the real span over its range. URLs ending in
     * .svg go through ImageSVGLoader, others through Glide as a bitmap. Each load failure, and
     * each finished span attempt in a success handler, counts imageLatch down once.
     */
    private void loadImage(TextWithFormula.ImageFormula tempFormula, SpannableStringBuilder builder, CountDownLatch imageLatch) {

        if (tempFormula.content.endsWith(".svg")) {
            ImageSVGLoader.loadSVGImage(getContext(), getHttpsUrl(tempFormula.content), new ImageSVGLoader.OnLoadListener() {
                @Override
                public void onLoadFailed(String errorText) {
                    imageLatch.countDown();
                }

                @Override
                public void onSvgLoad(PictureDrawable pictureDrawable) {
                    // Span building and setText touch the view, so the SVG result is handled
                    // directly on the main thread and otherwise posted to it.
                    if (getContext() != null && getContext().getMainLooper() != null && getContext().getMainLooper().getThread() == Thread.currentThread()) {
                        loadImg(pictureDrawable);
                    } else {
                        post(() -> {
                            loadImg(pictureDrawable);
                        });
                    }
                }

                private void loadImg(PictureDrawable pictureDrawable) {
                    Bitmap bitmap = ImageSVGLoader.convertToBitmap(pictureDrawable);
                    // When the formula carries no size, the bitmap size converted with dip2px is
                    // written back into the formula, which sends createAjustImageSpan down its
                    // declared-size branch; e.g. 100 px at density 3 becomes 300.
                    if (tempFormula.width <= 0 || tempFormula.height <= 0) {
                        tempFormula.width = dip2px(bitmap.getWidth());
                        tempFormula.height = dip2px(bitmap.getHeight());
                    }

                    try {
                        ImageSpan span = createAjustImageSpan(bitmap, tempFormula);
                        // The image span covers getRealStart..getRealEnd, starting where the
                        // placeholder starts.
                        safeSetSpan(builder, span, tempFormula.getRealStart(), tempFormula.getRealEnd(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                        try {
                            // The click span reports the image URL to the listener. It only
                            // receives taps when setTextWithFormula has installed
                            // LinkMovementMethod, which it skips if click-through is set.
                            ClickableSpan clickSpan = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (mImageClickListener != null) {
                                        mImageClickListener.onClick(tempFormula.content);
                                    }
                                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                                }
                            };
                            safeSetSpan(builder, clickSpan, tempFormula.getRealStart(), tempFormula.getRealEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } catch (Exception e) {
                            // When AjLatexMath.isXesDebug() is true the error is rethrown;
                            // otherwise it goes to handleException.
                            if (AjLatexMath.isXesDebug()) {
                                throw e;
                            } else {
                                handleException(e);
                            }
                        }

                        // setText is called again with the whole builder so the newly added spans
                        // are shown.
                        setText(builder);
                    } catch (Exception e) {
                        if (AjLatexMath.isXesDebug()) {
                            throw e;
                        } else {
                            handleException(e);
                        }
                    } finally {
                        // Counted down in finally so a failed span still releases its latch count.
                        imageLatch.countDown();
                    }
                }
            });

        } else {
            // preload() runs the request without a view target, so the bitmap arrives only through
            // the listener.
            Glide.with(getContext())
                    .asBitmap()
                    .load(getHttpsUrl(tempFormula.content))
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            e.printStackTrace();
                            imageLatch.countDown();
                            // Returning false lets Glide continue its default handling.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            try {
                                ImageSpan span;
                                span = createAjustImageSpan(bitmap, tempFormula);
                                if (span != null) {
                                    safeSetSpan(builder, span, tempFormula.getRealStart(), tempFormula.getRealEnd(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    try {
                                        ClickableSpan clickSpan = new ClickableSpan() {
                                            @Override
                                            public void onClick(View widget) {
                                                if (mImageClickListener != null) {
                                                    mImageClickListener.onClick(tempFormula.content);
                                                }
                                                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                                            }
                                        };
                                        safeSetSpan(builder, clickSpan, tempFormula.getRealStart(), tempFormula.getRealEnd(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    } catch (Exception e) {
                                        if (AjLatexMath.isXesDebug()) {
                                            throw e;
                                        } else {
                                            handleException(e);
                                        }
                                    }
                                    setText(builder);
                                }
                            } catch (Exception e) {
                                if (AjLatexMath.isXesDebug()) {
                                    throw e;
                                } else {
                                    handleException(e);
                                }
                            } finally {
                                imageLatch.countDown();
                            }
                            return false;
                        }

                    })
                    .preload();
        }
    }

    public static String getHttpsUrl(String url) {
        String urls = url.startsWith("http://")
                ? url.replace("http://", "https://")
                : url;
        return urls;
    }

    private void handleException(Exception e) {
        AjLatexMath.handleHighRiskException(e);
    }

    // 设置不消耗点击事件
    public void setClickThrough(boolean clickThrough) {
        // When set, setTextWithFormula does not install LinkMovementMethod, so the view's links do
        // not consume taps.
        mClickThrough = clickThrough;
    }

    /**
     * 开启后公式左右添加默认空白
     * */
    public void setDefaultBlankSpaceEnable(boolean defaultBlankSpaceEnable) {
        isDefaultBlankSpaceEnable = defaultBlankSpaceEnable;
    }

    public void setH5SpanCache(LaTeXtViewSpanCache h5SpanCache) {
        mH5SpanCache = h5SpanCache;
    }

    /**
     * Per-view cache of H5 formula spans keyed by task id; null turns off the web rendering path.
     */
    private LaTeXtViewSpanCache mH5SpanCache = null;

    /**
     * Sets spans directly on the model, which is also the builder that later asynchronous
     * callbacks update, then shows it once at the end. Image formulas get a placeholder
     * immediately and load in the background. Other formulas are rendered now, or handed to the
     * web renderer when parsing reports an error and an H5 cache is attached.
     */
    public void setTextWithFormula(TextWithFormula model, int count) {
        final TextWithFormula textWithFormula = model;
        SpannableStringBuilder builder = model;
        List<TextWithFormula.Formula> tempFormulas = model.getFormulas();

        if (!mClickThrough) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }

        // One count per image formula; loadImage counts it down.
        CountDownLatch imageLatch = new CountDownLatch(model.getImageFormulasCount());

        if (mSuffixSpan != null) {
            // The suffix span covers at most the first five characters: text of length 3 gets
            // 0..3, and empty text gets none.
            int index = Math.min(5, Math.max(0, textWithFormula.length()));
            if (index > 0) {
                safeSetSpan(textWithFormula, mSuffixSpan, 0, index, 0);
            }
        }

        String log = "";
        for (final TextWithFormula.Formula tempFormula : tempFormulas) {
            if (tempFormula instanceof TextWithFormula.ImageFormula) {
                try {
                    TextWithFormula.ImageFormula imageFormula = (TextWithFormula.ImageFormula) tempFormula;
                    try {
                        //placeholder
                        ImageSpan imagePlaceHolderSpan = createPlaceHolderImageSpan(imageFormula);
                        log = "setTextWithFormula: " + imageFormula.content + " " + imageFormula.contentStart + " " + imageFormula.contentEnd + " " + imageFormula.start + " " + imageFormula.end + " " + imageFormula;
                        Log.d(TAG, log);
                        // The placeholder runs from getRealStart to end, while the loaded image
                        // later uses getRealEnd.
                        safeSetSpan(textWithFormula, imagePlaceHolderSpan, imageFormula.getRealStart(), imageFormula.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                        if (AjLatexMath.isXesDebug()) {
                            throw e;
                        }
                    }

                    // Loading starts even if creating the placeholder failed, so the image can
                    // still appear.
                    loadImage(imageFormula, textWithFormula, imageLatch);
                } catch (Exception e) {
                    if (AjLatexMath.isXesDebug()) {
                        throw e;
                    } else {
                        handleException(e);
                    }
                }
            } else {
                // getPartialTeXFormula reports parse problems through hasError. Formulas with
                // errors and no H5 cache fall through to the local rendering branch below.
                TeXFormula teXFormula = TeXFormula.getPartialTeXFormula(tempFormula.content);
                if (teXFormula.hasError && mH5SpanCache != null) {
                    // H5View 网络级Cache
                    final String checkSum = tempFormula.content;
                    // checkSum, the raw formula, validates cache entries, while the web renderer
                    // receives the formula wrapped in dollar signs.
                    final String finalCheckSum = "$" + tempFormula.content + "$";
                    // The task id combines start, end and content, so the same formula at another
                    // position is a separate cache entry.
                    final String taskId = mH5SpanCache.generateGlobalId(tempFormula.start, tempFormula.end, tempFormula.content);
                    LaTeXtViewSpanCache.H5SpanObj spanObj = mH5SpanCache.get(taskId, checkSum);

                    final Bitmap image = H5LatexViewWrapper.getInstance().getImageSpanFromCache(getContext(), taskId);

                    // Lookup order: the view-level span cache, then the renderer's global bitmap
                    // cache, then a new render task. A recycled global bitmap counts as a miss.
                    if (spanObj != null) {
                        Log.d(TAG, "走View 级别Cache: " + taskId + " " + checkSum);
                        ImageSpan imageSpan = spanObj.object;
                        // 优先拿 View 级别Cache
                        safeSetSpan(textWithFormula, imageSpan, tempFormula.start, tempFormula.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } else if (image != null && !image.isRecycled()) {
                        // 其次拿 全局网络级Cache
                        Log.d(TAG, "走全局Cache: " + taskId + " " + checkSum);
                        ImageSpan imageSpan = new CenteredImageSpan(getContext(), image);
                        safeSetSpan(textWithFormula, imageSpan, tempFormula.start, tempFormula.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        // 更新 View 级别Cache
                        mH5SpanCache.put(taskId, imageSpan, checkSum);
                        // The global-cache hit is shown at once; the end of the method shows the
                        // builder again.
                        setTextWithBuilder(textWithFormula);
                    } else {
                        // The web renderer gets an explicit color and font size: black unless
                        // setTextColor was called, and the text size in dp written with a px
                        // suffix, e.g. 42 px at density 3 gives 14.0px.
                        int color = mTextColor != null ? mTextColor : Color.BLACK;
                        String fontSize = (getTextSize() / getPaint().density) + "px";
                        H5LatexViewWrapper.getInstance().addTask(getContext(), taskId, finalCheckSum, fontSize, color, new H5LatexViewWrapper.H5LatexLoadListener() {
                            @Override
                            public void onTaskLoaded(String id, Bitmap bitmap) {
                                // View 级别 Cache 移除占位符
                                LaTeXtViewSpanCache.H5SpanObj obj = mH5SpanCache.get(taskId, checkSum);
                                if (obj != null && obj.object != null) {
                                    builder.removeSpan(obj.object);
                                }
                                // 添加真图片
                                ImageSpan imageSpan = new CenteredImageSpan(getContext(), bitmap);
                                safeSetSpan(builder, imageSpan, tempFormula.start, tempFormula.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                // 更新 View 级别Cache
                                mH5SpanCache.put(taskId, imageSpan, checkSum);
                                setTextWithBuilder(builder);
                            }

                            @Override
                            public void onTaskError(String id, int code, String errMsg) {
                                // 错误不需要移除占位符,只显示占位符即可
                            }
                        });
                        // 占位符内容
                        ImageSpan imagePlaceHolderSpan = new CenteredImageSpan(getResources().getDrawable(R.drawable.latex_shape_placeholder, null));
                        // The placeholder is cached under the task id so onTaskLoaded can find and
                        // remove it; if the task errors, the placeholder stays.
                        safeSetSpan(textWithFormula, imagePlaceHolderSpan, tempFormula.start, tempFormula.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        // 加入View级别Cache
                        mH5SpanCache.put(taskId, imagePlaceHolderSpan, checkSum);
                    }
                } else {
                    try {
                        Bitmap bitmap;
                        if (isDefaultBlankSpaceEnable) {
                            // With default blank space on, getLandPadding picks the side padding
                            // from the neighbouring characters.
                            bitmap = getBitmap(teXFormula, getLandPadding(textWithFormula, tempFormula));
                        } else {
                            bitmap = getBitmap(teXFormula, 0);
                        }

                        // Bitmaps wider than content width times mFitUpperWidthRate are scaled
                        // down with integer math, keeping the aspect ratio; e.g. 1200x100 into a
                        // 600 px target gives 600x50.
                        int targetPixelWidth = (int) (getMaxContentWidth() * mFitUpperWidthRate);

                        if (bitmap.getWidth() > targetPixelWidth) {
                            bitmap = Bitmap.createScaledBitmap(bitmap, targetPixelWidth, ((bitmap.getHeight() * targetPixelWidth) / bitmap.getWidth()), false);
                        }

                        ImageSpan span = new CenteredImageSpan(getContext(), bitmap);
                        safeSetSpan(textWithFormula, span, tempFormula.start, tempFormula.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                        if (AjLatexMath.isXesDebug()) {
                            throw e;
                        } else {
                            handleException(e);
                        }
                    }
                }
            }
        }

        // Shows every span created synchronously; asynchronous results call setText again when
        // they arrive.
        setTextWithBuilder(textWithFormula);
    }


    /**
     * Adds 0.5 before truncating so positive values round to nearest, e.g. 10 dp at density 2.75
     * gives 28 px.
     */
    public int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void setHorizontallyScrolling(boolean whether) {
        super.setHorizontallyScrolling(whether);
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        super.setEllipsize(where);
    }

    /**
     * Text selection is switched off while the text is replaced and restored in the posted
     * runnable after the new text is set.
     */
    private void setTextWithBuilder(SpannableStringBuilder builder) {
        boolean isTextSelectable = isTextSelectable();
        if (isTextSelectable) {
            setTextIsSelectable(false);
        }

        if (mImageCursorSpan != null) {
            int length = builder.length();
            if (length > 0) {
                int start = Math.max(0, length - 1);
                int end = length;
                try {
                    // The cursor span sits on the last character with SPAN_EXCLUSIVE_INCLUSIVE, so
                    // text inserted at the end extends it.
                    builder.setSpan(mImageCursorSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                } catch (IndexOutOfBoundsException e) {
                    // 记录日志以便调试
                    Log.d(TAG, "Failed to set cursor span: start=" + start + ", end=" + end + ", length=" + length, e);
                }
            }
            try {
                // Errors from setText are swallowed, leaving the previous text on screen.
                setText(builder);
            } catch (Throwable tr) {
            }
        } else {
            try {
                setText(builder);
            } catch (Throwable tr) {
            }
        }

        // 异步设置宽度
        post(() -> {
            // Runs after the current layout pass so getWidth reflects the new text; later image
            // spans size against this width.
            int curWidth = getWidth();
            if (curWidth > 0) {
                setMaxContentWidth(curWidth - getPaddingLeft() - getPaddingRight());
            }

            if (isTextSelectable) {
                setTextIsSelectable(true);
            }
        });
    }
    /**
     * 公式左右添加相同的空白padding; 公式前或后为空格、换行时不加
     * @return 具体padding像素数
     * */
    private int getLandPadding(TextWithFormula model, TextWithFormula.Formula tempFormula) {
        // Returns 0 next to a space or newline, otherwise 4 dp, e.g. 12 px at density 3. A formula
        // at either end of the text sees the 0 character there and still gets padding.
        String text = model.toString();
        char before = tempFormula.start > 0 && text.length() > tempFormula.start ? text.charAt(tempFormula.start - 1) : 0;
        char after = text.length() > tempFormula.end ? text.charAt(tempFormula.end) : 0;

        if (before == ' ' || after == ' ' || before == '\n' || after == '\n') {
            return 0;
        }

        return (int)(4 * getPaint().density);
    }

    public void setTextWithFormula(@NonNull TextWithFormula model) {
        setTextWithFormula(model, 0);
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        super.setTextColor(color);
        mTextColor = color;
    }

    public void setSecondTypeface(Typeface typeface) {
        mExtFont = typeface;
    }

    /**
     * Lays out the formula at the view's text size in dp with the configured typeface, color and
     * line spacing. It then draws it into an ARGB_4444 bitmap widened by the padding on both
     * sides.
     */
    private Bitmap getBitmap(TeXFormula teXFormula, int padding) {
        float textSize = getPaint().getTextSize() / getPaint().density;

        TeXFormula.TeXIconBuilder builder = teXFormula.new TeXIconBuilder().setStyle(0)
                .setSize(getPaint().getTextSize() / getPaint().density)
                .setWidth(9, textSize, 0)
                .setIsMaxWidth(true)
                .setTextColor(mTextColor)
                .setInterLineSpacing(mUnit, AjLatexMath.getLeading(getPaint().getTextSize() / getPaint().density));
        builder.setTypeface(mExtFont);

        //需要设置标签颜色
        if (mTextColor != null)
            builder.setTextColor(mTextColor);

        TeXIcon teXIcon = builder.build();

        teXIcon.setInsets(new Insets(5, 5, 5, 5));

        float scale = 1f;

        float width = teXIcon.getIconWidth(), height = teXIcon.getIconHeight();

        // A width over MAX_WIDTH scales the icon down to 1080; a height over it then recomputes
        // the scale from the icon's original height. Example: a 2000x4000 icon gives scale 0.54
        // and 1080x2160, then scale 0.27 and about 291x1080.
        boolean bitmapSizeError = false;
        if (width > MAX_WIDTH) {
            scale = (float) MAX_WIDTH / teXIcon.getIconWidth();
            width = MAX_WIDTH;
            height *= scale;
        }

        if (height > MAX_WIDTH) {
            scale = (float) MAX_WIDTH / teXIcon.getIconHeight();
            height = MAX_WIDTH;
            width = width * scale;
        }

        // 无法创建 Bitmap
        if (width > 4096) {
            width = 4096;
        }

        if (height > 4096) {
            height = 4096;
        }

        // A degenerate size falls back to a square the size of the text, so createBitmap gets
        // valid dimensions; in debug mode that area is filled yellow.
        if (width <= 1 || height <= 1) {
            bitmapSizeError = true;
            Log.w(TAG, "bitmapSizeError: " + mUnit + "   " + width + " " + teXIcon.getIconWidth() + " " + teXIcon.getTrueIconWidth() + " " + getMeasuredHeight() + "   " + height + " " + teXIcon.getIconHeight() + " " + teXIcon.getTrueIconHeight() + " " + getMeasuredWidth() + "   " + getPaint().getTextSize() + " " + getPaint().density);
            width = getPaint().getTextSize();
            height = getPaint().getTextSize();
        }

        Bitmap image = Bitmap.createBitmap((int) width + padding * 2, (int) height, Bitmap.Config.ARGB_4444);

        Canvas g2 = new Canvas(image);

        if (bitmapSizeError && AjLatexMath.isXesDebug()) {
            teXIcon.getBox().getPaint().setColor(Color.YELLOW);
            g2.drawRect(0, 0, width, height, teXIcon.getBox().getPaint());
        }

        // The scale is applied before the padding translation, so the padding stays in unscaled
        // pixels and the drawing sits between equal blank margins.
        Matrix mtx = new Matrix();
        mtx.setScale(scale, scale);

        mtx.postTranslate(padding, 0);
        g2.concat(mtx);

        g2.drawColor(Color.TRANSPARENT);

        //需要设置标签颜色
        if (mTextColor != null)
            teXIcon.getBox().getPaint().setColor(mTextColor);

        teXIcon.paintIcon(g2, 0, 0);

        return image;
    }

    /**
     * Rebuilds the current text without the cursor span; any error is swallowed.
     */
    public void removeCursor() {
        if (mImageCursorSpan != null) {
            try {
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(getText());
                stringBuilder.removeSpan(mImageCursorSpan);
                setText(stringBuilder);
            } catch (Throwable throwable) {
            }
        }
    }

    /**
     * Returns one rect per layout line covering offsets start to end, or null before layout or on
     * any error. The first line runs from start's x to the line's right edge, and the last from
     * the line's left edge to end's x. A single-line range uses both x values with that line's top
     * and bottom.
     */
    public Rect[] getContentArea(int start, int end) {
        try {
            Layout layout = getLayout();
            if (layout == null) {
                return null;
            }

            int startLine = layout.getLineForOffset(start);
            int endLine = layout.getLineForOffset(end);

            Rect[] selectedRects = new Rect[endLine - startLine + 1];

            float startLineStart = layout.getPrimaryHorizontal(start);
            float endLineEnd = layout.getPrimaryHorizontal(end);

            int minY = layout.getLineTop(startLine), maxY = layout.getLineBottom(endLine);

            for (int i = startLine; i <= endLine; ++i) {
                if (i == startLine && startLine == endLine) {
                    selectedRects[i - startLine] = new Rect((int) startLineStart, minY, (int) endLineEnd, maxY);
                } else if (i == startLine) {
                    layout.getLineEnd(i);
                    float max = layout.getLineRight(i);
                    int bottom = layout.getLineBottom(i);
                    selectedRects[i - startLine] = new Rect((int) startLineStart, minY, (int) max, bottom);
                } else if (i == endLine) {
                    float min = layout.getLineLeft(i);
                    float top = layout.getLineTop(i);
                    selectedRects[i - startLine] = new Rect((int) min, (int) top, (int) endLineEnd, maxY);
                } else {
                    float min = layout.getLineLeft(i);
                    float top = layout.getLineTop(i);
                    float max = layout.getLineRight(i);
                    float bottom = layout.getLineBottom(i);
                    selectedRects[i - startLine] = new Rect((int) min, (int) top, (int) max, (int) bottom);
                }
            }

            return selectedRects;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        super.setMaxHeight(maxHeight);
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        super.setMaxWidth(maxWidth);
    }
}
