/*
 * Builds an inline image span for one rich-text entity and replaces its placeholder with the
 * downloaded bitmap once that arrives. The constructor reads the screen width. It then settles a
 * display size from one of three sources: the entity's stored size, a "_WxH" suffix parsed from
 * the URL, or a 30dp square. That size is clamped to the available width, a placeholder of that
 * size is drawn, the span is created, and the load starts. When the load succeeds, the span's
 * getDrawable switches to the scaled bitmap, the entity takes the bitmap's size, and the text view
 * is invalidated.
 */
package com.evrirex.parentsmeeting.widget.richtext.span;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.imageloader.ImageLoader;
import com.evrirex.lib.imageloader.SingleConfig;
import com.evrirex.parentsmeeting.base.R;
import com.evrirex.parentsmeeting.widget.PhotoDetailActivity;
import com.evrirex.parentsmeeting.widget.richtext.MTextView;
import com.evrirex.parentsmeeting.widget.richtext.entity.MutuallyTextEntity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class XUrlImageSpan {
    public interface OnImageClick {
        void onclick(int position);
    }

    private MyImageSpan imageSpan;
    private MutuallyTextEntity mEntity;
    private Context mContext;
    private Bitmap placeHolder;
    private String imageUrl;
    private MTextView tv;
    private int imgWidth;
    private DisplayMetrics displayMetrics;
    private int maxWidth;
    private int imgHeight;
    private BitmapDrawable newDrawable;
    private int reLoadCount = 0;
    private OnImageClick imageClick = new OnImageClick() {
        @Override
        public void onclick(int position) {
            imgClick(position);
        }
    };

    /**
     * The order of calls matters. maxWidth must be set before initData clamps the size. initData
     * must run before loadUrl, because setImageData writes imgWidth and imgHeight into the URL,
     * and zoom later scales to them.
     */
    XUrlImageSpan(Context context, MutuallyTextEntity mutuallyText, MTextView tv, int start) {
        mEntity = mutuallyText;
        imageUrl = mutuallyText.getText();
        this.tv = tv;
        this.mContext = context;
        displayMetrics = new DisplayMetrics();
        getScaleMaxScreenWidth();
        initData();
        loadUrl();
    }

    /**
     * The anonymous subclass makes the span return newDrawable once onSuccess has set it. Until
     * then, it falls back to MyImageSpan's own drawable, which is built from placeHolder.
     */
    private void initImageSpan() {
        imageSpan = new MyImageSpan(mContext, placeHolder, 0, mEntity,
                imageClick) {
            @Override
            public Drawable getDrawable() {
                if (newDrawable != null) {
                    return newDrawable;
                }
                return super.getDrawable();
            }

        };
    }

    private void loadUrl() {
        // With an empty URL nothing is requested, and placeHolder was never created by
        // setPlaceHolder.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        // 类型 10 为语音，不加载图片
        if (mEntity.getType() != 10) {
            setImageData();
        }
    }

    private void initData() {
        // The entity's size is used only when both dimensions are nonzero. Otherwise the URL
        // suffix is parsed, for example "pic_640x480.jpg" gives 640 by 480. If parsing fails, a
        // 30dp square is used.
        if (mEntity.getHeight() != 0 && mEntity.getWidth() != 0) {
            imgWidth = mEntity.getWidth();
            imgHeight = mEntity.getHeight();
        } else {
            int[] size = getImageSize(imageUrl);
            if (size != null) {
                imgWidth = size[0];
                imgHeight = size[1];
            } else {
                imgHeight = XesDensityUtils.dp2px(30);
                imgWidth = XesDensityUtils.dp2px(30);
            }
        }
        // A wide image is clamped to the available width with its height scaled proportionally.
        getScaleWidth(imgWidth);
        // The placeholder is drawn after clamping so it matches the final display size, and
        // initImageSpan needs placeHolder to exist first.
        setPlaceHolder();
        initImageSpan();
    }

    /**
     * 获取屏幕宽度
     */
    private void getScaleMaxScreenWidth() {
        if (mContext == null) {
            return;
        }
        ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getMetrics(displayMetrics);
        // The available width is the screen width minus 100 px minus 36dp. For example, a 1080 px
        // screen at density 3 gives 1080 - 100 - 108 = 872.
        maxWidth = displayMetrics.widthPixels - 100 - XesDensityUtils.dp2px(36);
    }

    /**
     * 获取图片的宽高
     *
     * @param url
     * @return
     */
    public int[] getImageSize(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Takes the text between the last '_' and the last '.'. If there is no '_', the start is
        // 0. If there is no '.', wend is -1, which is below any start, so null is returned.
        int wstart = url.lastIndexOf("_") + 1;
        int wend = url.lastIndexOf(".");
        if (wstart > wend) {
            return null;
        }
        String str = url.substring(wstart, wend);
        String[] strArray = str.split("x");
        int[] size = new int[2];
        // Input without an 'x' splits into one element, so reading strArray[1] throws. Non-numeric
        // or empty pieces also throw. Every such case ends in null rather than a partial size.
        try {
            size[0] = Integer.valueOf(strArray[0]);
            size[1] = Integer.valueOf(strArray[1]);
        } catch (Exception e) {
            return null;
        }
        return size;
    }

    private void setPlaceHolder() {
        if (!TextUtils.isEmpty(imageUrl)) {
            placeHolder = getPlaceHolder();
        }
    }

    private Bitmap getPlaceHolder() {
        Bitmap defaultImage = BitmapFactory.decodeResource(
                mContext.getResources(), R.drawable.bg_latex_default);
        return getRealPlaceHolder(defaultImage);
    }

    /**
     * Shrinks the default image to half size and centres it on a transparent bitmap of the display
     * size. For example, a 200x100 image on a 300x150 target becomes 100x50, drawn at
     * ((300-100)/2, (150-50)/2) = (100, 50). A half image larger than the target gets a negative
     * offset and is cropped. imgWidth and imgHeight must be positive for createBitmap.
     */
    private Bitmap getRealPlaceHolder(Bitmap defaultImage) {
        int w = defaultImage.getWidth();
        int h = defaultImage.getHeight();
        int newW = imgWidth;
        int newH = imgHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(0.5f, 0.5f);
        Bitmap placeBmp = Bitmap.createBitmap(defaultImage, 0, 0, w, h, matrix,
                true);
        Bitmap bmp = Bitmap.createBitmap(newW, newH, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawBitmap(placeBmp, (newW - w / 2) / 2, (newH - h / 2) / 2, null);
        c.save();
        c.restore();
        // Both intermediate bitmaps are recycled once drawn into bmp, which is the only bitmap
        // returned.
        defaultImage.recycle();
        placeBmp.recycle();
        return bmp;
    }

    /**
     * 根据屏幕宽度缩小图片尺寸
     *
     * @param widthOrg
     */
    private void getScaleWidth(int widthOrg) {
        // Only images wider than maxWidth change, and narrower ones are not enlarged. For example,
        // 1200x900 with maxWidth 872 becomes 872 by 900*872/1200 = 654. The long multiply keeps
        // the product from overflowing int, and Math.max keeps the height at least 1.
        if (widthOrg > maxWidth) {
            imgHeight = Math.max(1, (int) ((long) imgHeight * maxWidth / widthOrg));
            imgWidth = maxWidth;
        }
    }

    /**
     * 压缩图片
     *
     * @param bitmap
     *            要压缩的图片
     * @return 压缩后的图片
     */
    private Bitmap zoom(Bitmap bitmap) {
        // Stretches the loaded bitmap to exactly imgWidth by imgHeight with separate x and y
        // factors. For example, 436x327 scaled to 872x654 uses 2.0 on both axes.
        int widthOrg = bitmap.getWidth();
        int heightOrg = bitmap.getHeight();
        int width = imgWidth;
        int height = imgHeight;
        float scaleWidth = ((float) width / widthOrg);
        float scaleHeight = ((float) height / heightOrg);
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, widthOrg, heightOrg,
                matrix, true);
        return newbmp;

    }

    /**
     * 获取当前字体的高度
     *
     * @param fontsize
     * @return
     */
    private int getFontHeight(float fontsize) {
        Paint paint = new Paint();
        paint.setTextSize(fontsize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Height is descent minus ascent, rounded up, plus 2 px of padding.
        return (int) Math.ceil(fm.descent - fm.ascent) + 2;
    }

    /**
     * 单位转换 sp->px
     */
    private int Sp2Px(Context context, float spVal) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // The product is truncated toward zero, not rounded.
        return (int) (spVal * scale);
    }

    /**
     * 获取当前字体的宽度
     */
    private int getFontWidth(float fontsize) {
        Paint paint = new Paint();
        paint.setTextSize(fontsize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) paint.measureText("我");
    }

    public MyImageSpan getImageSpan() {
        return imageSpan;
    }

    /**
     * A nonempty type-9 entity with zoom enabled opens the photo viewer on its text. Other
     * nonempty entities, except type 10, forward the click to the text view's parent. So do empty
     * entities of any type. A nonempty type-10 entity does nothing. Exceptions from the cast or
     * the call, such as a null parent, are printed and swallowed.
     */
    private void imgClick(int position) {
        // 点击图片有放大功能
        if (!TextUtils.isEmpty(mEntity.getText())) {
            if (mEntity.getType() == 9
                    && mEntity.isEnableZoom()) {
                PhotoDetailActivity.openPhotoDetailActivity(mContext, mEntity.getText());
            } else if (mEntity.getType() != 10) {
                try {
                    ((View) tv.getParent()).callOnClick();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                ((View) tv.getParent()).callOnClick();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void setImageData() {
        // For listed hosts where the entity has a positive size, "_WxH" is inserted before the
        // first ".jpg", or else the first ".png". Any query stays after the extension. For
        // example, "…/a.jpg?v=1" at 872x654 becomes "…/a_872x654.jpg?v=1".
        if (supportSpcial(imageUrl)) {
            if (mEntity.getHeight() > 0 && mEntity.getWidth() > 0) {
                if (imageUrl.contains(".jpg")) {
                    // The URL is split at the first ".jpg" into at most two pieces.
                    String[] url = imageUrl.split("\\.jpg", 2);
                    if (url.length > 1) {
                        imageUrl = String.format("%s_%sx%s.jpg%s", url[0],
                                imgWidth, imgHeight, url[1]);
                    } else {
                        imageUrl = String.format("%s_%sx%s.jpg", url[0],
                                imgWidth, imgHeight);
                    }

                } else if (imageUrl.contains(".png")) {
                    String[] url = imageUrl.split("\\.png", 2);
                    if (url.length > 1) {
                        imageUrl = String.format("%s_%sx%s.png%s", url[0],
                                imgWidth, imgHeight, url[1]);
                    } else {
                        imageUrl = String.format("%s_%sx%s.png", url[0],
                                imgWidth, imgHeight);
                    }
                }
            }
        }
        // The load caches on disk and shows bg_latex_default on error. Results arrive through the
        // listener below.
        ImageLoader.with(mContext).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.bg_latex_default).asBitmap(new SingleConfig.BitmapListener() {

            @Override
            public void onSuccess(Drawable drawable) {
                // Only BitmapDrawable results are used. Anything else leaves the placeholder
                // showing.
                if (drawable instanceof BitmapDrawable) {
                    BitmapDrawable drawable1 = (BitmapDrawable) drawable;
                    Resources res = tv.getContext().getResources();
                    Bitmap bitmap = drawable1.getBitmap();
                    Bitmap newBitmap = zoom(bitmap);
                    newDrawable = new BitmapDrawable(res, newBitmap);
                    // The entity records the downloaded drawable's intrinsic size, not the zoomed
                    // size. A span rebuilt later from this entity takes that size in initData.
                    mEntity.setWidth(drawable.getIntrinsicWidth());
                    mEntity.setHeight(drawable.getIntrinsicHeight());
                    newDrawable.setBounds(0, 0,
                            newDrawable.getIntrinsicWidth(),
                            newDrawable.getIntrinsicHeight());
                    tv.invalidate();
                    // The placeholder is recycled only after newDrawable is set, because from then
                    // on getDrawable returns newDrawable instead.
                    if (placeHolder != null) {
                        placeHolder.recycle();
                    }
                }
            }

            @Override
            public void onFail() {
                // reLoadCount runs 0 to 3 inclusive, giving up to four retries after the first
                // failure. Each retry starts again from the entity's original URL.
                if (reLoadCount <= 3) {
                    reLoadCount++;
                    // loadUrl redoes the size-suffix rewrite on the restored URL, using the
                    // current imgWidth and imgHeight.
                    imageUrl = mEntity.getText();
                    loadUrl();
                }
            }
        });
    }

    String[] Support_Special_Pic_Domain = new String[]{"hw.pic-host.example",
            "oo.pic-host.example", "mr.pic-host.example", "ek.pic-host.example",
            "hwt.pic-host.example", "oot.pic-host.example", "mrt.pic-host.example",
            "ekt.pic-host.example"};

    /**
     * 判断图片域名是否支持尺寸的特殊表达式：key_100x100.jpg
     *
     * @param url
     *            图片url
     * @return 存在的话返回true
     */
    private boolean supportSpcial(String url) {

        boolean isPicSpecialUrl = false;
        // This is a plain substring test on the whole URL, so a host name anywhere in it counts.
        // The loop stops at the first match. loadUrl has already returned for an empty URL.
        for (String domain : Support_Special_Pic_Domain) {
            isPicSpecialUrl = url.contains(domain);
            if (isPicSpecialUrl) {
                break;
            }
        }
        return isPicSpecialUrl;
    }

    /**
     * number is a percentage from 0 to 100, mapped to alpha by integer math, so 50 gives 127. Each
     * pixel's alpha is replaced, not multiplied, and its RGB is kept. The result is a new bitmap
     * built from the copied pixel array.
     */
    public static Bitmap getTransparentBitmap(Bitmap sourceImg, int number) {
        int[] argb = new int[sourceImg.getWidth() * sourceImg.getHeight()];
        sourceImg.getPixels(argb, 0, sourceImg.getWidth(), 0, 0,
                sourceImg.getWidth(), sourceImg.getHeight());// 获得图片的ARGB值
        number = number * 255 / 100;
        for (int i = 0; i < argb.length; i++) {
            argb[i] = (number << 24) | (argb[i] & 0x00FFFFFF);// 修改 alpha 值
        }
        sourceImg = Bitmap.createBitmap(argb, sourceImg.getWidth(),
                sourceImg.getHeight(), Bitmap.Config.ARGB_8888);
        return sourceImg;
    }

    private boolean isPlaying;

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Overwrites the file with content encoded in the platform default charset. If the file cannot
     * be opened, the method returns without writing. A failed write is caught without report, and
     * the stream is closed in finally either way.
     */
    public void writeFile(String path, String content) {
        File file = new File(path);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            return;
        }
        try {
            out.write(content.getBytes());
        } catch (Exception e) {

        } finally {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
