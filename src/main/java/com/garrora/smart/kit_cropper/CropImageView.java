package com.garrora.smart.kit_cropper;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elbevio.ubiqask.modules.metahome.R;
import com.garrora.smart.lib.utils.ImageUtils;

/**
 * Shows a bitmap fitted into the view with a crop box over it. The box is given and read as
 * padding: for each side the fraction of the shown image left outside the box (0.1 = a tenth).
 * The image can be turned in quarter turns; crops are taken from the turned image.
 */
public class CropImageView extends FrameLayout {

    private static final long ANIMATION_MS = 250;

    private ImageView mImageView;
    private CropOverlayView mCropOverlayView;
    private Bitmap mOriginalBitmap;
    private Bitmap mBitmap;
    private int mDegreesRotated;
    private final RectF mPadding = new RectF();
    private ValueAnimator mAnimator;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, R.layout.psdk_crop_image_view);
    }

    /**
     * layout holds an ImageView_image and a CropOverlayView (or a subclass of it).
     */
    protected CropImageView(Context context, AttributeSet attrs, int layout) {
        super(context, attrs);
        inflate(context, layout, this);
        mImageView = findViewById(R.id.ImageView_image);
        mCropOverlayView = findViewById(R.id.CropOverlayView);
        mCropOverlayView.setOnCropChanged(() -> mPadding.set(paddingOf(mCropOverlayView.getCropWindow())));
    }

    public CropOverlayView cropOverlayView() {
        return mCropOverlayView;
    }

    public void setImageBitmap(Bitmap bitmap) {
        setImageBitmap(bitmap, true);
    }

    /**
     * Shows the bitmap; with showCrop false the image is shown without a crop box.
     */
    public void setImageBitmap(Bitmap bitmap, boolean showCrop) {
        mOriginalBitmap = bitmap;
        mDegreesRotated = 0;
        mCropOverlayView.setVisibility(showCrop ? VISIBLE : GONE);
        show(bitmap);
    }

    /**
     * Shows a drawable resource; -1 (or any id that decodes to nothing) clears the image.
     */
    public void setImageResource(int resId) {
        Bitmap bitmap = resId == -1 ? null : BitmapFactory.decodeResource(getResources(), resId);
        mOriginalBitmap = bitmap;
        mDegreesRotated = 0;
        show(bitmap);
    }

    /**
     * Turns the shown image clockwise by degrees more.
     */
    public void rotateImage(int degrees) {
        if (mBitmap == null) {
            return;
        }
        mDegreesRotated = (mDegreesRotated + degrees) % 360;
        show(ImageUtils.rotate(mBitmap, degrees));
    }

    /**
     * Shows the image as set, turned clockwise by degrees in one step.
     */
    public void rotateImageOnce(int degrees) {
        if (mOriginalBitmap == null) {
            return;
        }
        mDegreesRotated = degrees % 360;
        show(ImageUtils.rotate(mOriginalBitmap, degrees));
    }

    public int getRotatedDegrees() {
        return mDegreesRotated;
    }

    public void setGuidelines(int guidelines) {
        mCropOverlayView.setGuidelines(guidelines);
    }

    public void setCropPadding(RectF padding) {
        setCropPadding(padding, false);
    }

    public void setCropPadding(RectF padding, boolean animate) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mPadding.set(padding);
        RectF target = windowOf(padding);
        RectF from = mCropOverlayView.getCropWindow();
        if (target == null) {
            return;
        }
        if (!animate || from.isEmpty()) {
            mCropOverlayView.setCropWindow(target);
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(ANIMATION_MS);
        mAnimator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            mCropOverlayView.setCropWindow(new RectF(from.left + (target.left - from.left) * f,
                    from.top + (target.top - from.top) * f, from.right + (target.right - from.right) * f,
                    from.bottom + (target.bottom - from.bottom) * f));
        });
        mAnimator.start();
    }

    /**
     * The crop box as padding fractions of the shown image (see the class comment).
     */
    public RectF getOverlayViewPadding() {
        RectF window = mCropOverlayView.getCropWindow();
        if ((mAnimator != null && mAnimator.isRunning()) || window.isEmpty()) {
            return new RectF(mPadding);
        }
        return paddingOf(window);
    }

    public int getContentWidth() {
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    public int getContentHeight() {
        return Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
    }

    /**
     * The shown (turned) image without cropping.
     */
    public Bitmap getWithoutCropImageView() {
        return mBitmap;
    }

    /**
     * The part of the shown (turned) image inside the crop box; null without an image.
     */
    public Bitmap getCroppedImage() {
        return getCroppedImage(mBitmap);
    }

    /**
     * The part of source inside the crop box, source taken as the shown image at another size.
     */
    public Bitmap getCroppedImage(Bitmap source) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        Rect rect = cropRect(source.getWidth(), source.getHeight(), 1f);
        if (rect.isEmpty()) {
            return null;
        }
        return Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height());
    }

    /**
     * The crop box in this view's coordinates.
     */
    public Rect getCropLayRect() {
        RectF window = mCropOverlayView.getCropWindow();
        window.offset(mCropOverlayView.getLeft(), mCropOverlayView.getTop());
        Rect rect = new Rect();
        window.round(rect);
        return rect;
    }

    /**
     * The crop box in pixels of the shown image, times scale.
     */
    public Rect getCropLayRectForBitmap(float scale) {
        if (mBitmap == null) {
            return new Rect();
        }
        return cropRect(mBitmap.getWidth(), mBitmap.getHeight(), scale);
    }

    public Rect getCropLayRectForImage() {
        return getCropLayRectForBitmap(1f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            updateBitmapRect();
        }
    }

    private void show(Bitmap bitmap) {
        mBitmap = bitmap;
        mImageView.setImageBitmap(bitmap);
        updateBitmapRect();
    }

    /**
     * Puts the overlay's bounds on the fitted image and the box at the current padding.
     */
    private void updateBitmapRect() {
        int w = getContentWidth(), h = getContentHeight();
        if (mBitmap == null || w == 0 || h == 0) {
            mCropOverlayView.setBitmapRect(new Rect());
            return;
        }
        float scale = Math.min(w * 1f / mBitmap.getWidth(), h * 1f / mBitmap.getHeight());
        float bw = mBitmap.getWidth() * scale, bh = mBitmap.getHeight() * scale;
        mCropOverlayView.setBitmapRect(new RectF((w - bw) / 2, (h - bh) / 2, (w + bw) / 2, (h + bh) / 2));
        RectF window = windowOf(mPadding);
        if (window != null) {
            mCropOverlayView.setCropWindow(window);
        }
    }

    private RectF windowOf(RectF padding) {
        RectF b = mCropOverlayView.getBitmapRect();
        if (b.isEmpty()) {
            return null;
        }
        return new RectF(b.left + padding.left * b.width(), b.top + padding.top * b.height(),
                b.right - padding.right * b.width(), b.bottom - padding.bottom * b.height());
    }

    private RectF paddingOf(RectF window) {
        RectF b = mCropOverlayView.getBitmapRect();
        if (b.isEmpty() || window.isEmpty()) {
            return new RectF(mPadding);
        }
        return new RectF((window.left - b.left) / b.width(), (window.top - b.top) / b.height(),
                (b.right - window.right) / b.width(), (b.bottom - window.bottom) / b.height());
    }

    private Rect cropRect(int width, int height, float scale) {
        RectF p = getOverlayViewPadding();
        int left = Math.max(0, Math.round(p.left * width));
        int top = Math.max(0, Math.round(p.top * height));
        int right = Math.min(width, Math.round(width - p.right * width));
        int bottom = Math.min(height, Math.round(height - p.bottom * height));
        if (right <= left || bottom <= top) {
            return new Rect();
        }
        return new Rect(Math.round(left * scale), Math.round(top * scale), Math.round(right * scale), Math.round(bottom * scale));
    }
}
