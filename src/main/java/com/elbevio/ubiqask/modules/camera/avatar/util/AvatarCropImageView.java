package com.elbevio.ubiqask.modules.camera.avatar.util;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elbevio.ubiqask.modules.camera.CameraDataUtil;
import com.elbevio.ubiqask.modules.metahome.R;

/**
 * 头像裁剪：图片适配显示在视图中，上面是正方形裁剪框。裁剪框以 padding 表示：
 * 每一边在显示图片中被框外留下的比例（0.1 即十分之一）。
 */
public class AvatarCropImageView extends FrameLayout {

    private static final long ANIMATION_MS = 250;

    private final ImageView mImageView;
    private final AvatarCropOverlayView mCropOverlayView;
    private Bitmap mBitmap;
    private final RectF mPadding = new RectF();
    private ValueAnimator mAnimator;

    public AvatarCropImageView(Context context) {
        super(context);
        inflate(context, R.layout.avatar_psdk_crop_image_view, this);
        mImageView = findViewById(R.id.ImageView_image);
        mCropOverlayView = findViewById(R.id.CropOverlayView);
        mImageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mCropOverlayView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mCropOverlayView.bringToFront();
    }

    public AvatarCropOverlayView cropOverlayView() {
        return mCropOverlayView;
    }

    /**
     * Shows the bitmap; with showCrop false no crop box is drawn over it.
     */
    public void setImageBitmap(Bitmap bitmap, boolean showCrop) {
        mCropOverlayView.setVisibility(showCrop ? VISIBLE : GONE);
        show(bitmap);
    }

    /**
     * -1 (or an id that decodes to nothing) clears the image.
     */
    public void setImageResource(int resId) {
        show(resId == -1 ? null : BitmapFactory.decodeResource(getResources(), resId));
    }

    /**
     * Turns the shown image clockwise by degrees more.
     */
    public void rotateImage(int degrees) {
        if (mBitmap != null) {
            show(CameraDataUtil.rotateBitmap(mBitmap, degrees));
        }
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
     * The crop box as padding fractions of the shown image.
     */
    public RectF getOverlayViewPadding() {
        RectF window = mCropOverlayView.getCropWindow();
        RectF b = mCropOverlayView.getBitmapRect();
        if ((mAnimator != null && mAnimator.isRunning()) || window.isEmpty() || b.isEmpty()) {
            return new RectF(mPadding);
        }
        return new RectF((window.left - b.left) / b.width(), (window.top - b.top) / b.height(),
                (b.right - window.right) / b.width(), (b.bottom - window.bottom) / b.height());
    }

    public int getContentWidth() {
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    public int getContentHeight() {
        return Math.max(0, getHeight() - getPaddingTop() - getPaddingBottom());
    }

    /**
     * The part of the shown image inside the crop box; null without an image or with an empty box.
     */
    public Bitmap getCroppedImage() {
        if (mBitmap == null || mBitmap.isRecycled()) {
            return null;
        }
        RectF p = getOverlayViewPadding();
        int w = mBitmap.getWidth(), h = mBitmap.getHeight();
        int left = Math.max(0, Math.round(p.left * w)), top = Math.max(0, Math.round(p.top * h));
        int right = Math.min(w, Math.round(w - p.right * w)), bottom = Math.min(h, Math.round(h - p.bottom * h));
        if (right <= left || bottom <= top) {
            return null;
        }
        return Bitmap.createBitmap(mBitmap, left, top, right - left, bottom - top);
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

    private void updateBitmapRect() {
        int w = getContentWidth(), h = getContentHeight();
        if (mBitmap == null || w == 0 || h == 0) {
            mCropOverlayView.setBitmapRect(new Rect());
            return;
        }
        float scale = Math.min(w * 1f / mBitmap.getWidth(), h * 1f / mBitmap.getHeight());
        float bw = mBitmap.getWidth() * scale, bh = mBitmap.getHeight() * scale;
        mCropOverlayView.setBitmapRect(new Rect(Math.round((w - bw) / 2), Math.round((h - bh) / 2),
                Math.round((w + bw) / 2), Math.round((h + bh) / 2)));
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
}
