/*
 * Makes an ImageView zoomable by owning its touch handling and its image matrix. The shown image
 * uses mBaseMatrix, which fits the drawable into the padded view by mScaleType, followed by
 * mSuppMatrix, which gathers the user's pinch, drag, double-tap zoom and rotation. After every
 * change, checkAndDisplayMatrix recentres the image or pulls it back to the edges, then applies
 * the joined matrix. Touches go first to ScaleDragDetector, which calls onScale and onDrag, and
 * then to a framework GestureDetector for taps. A layout change or a call to update rebuilds the
 * base matrix and clears the user matrix.
 */
package com.evrirex.lib.imageprocessor.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.evrirex.lib.imageprocessor.photoview.gestures.GestureDetector;
import com.evrirex.lib.imageprocessor.photoview.gestures.OnGestureListener;

/**
 * Adds pinch zoom, drag, double-tap zoom, rotation and tap callbacks to an ImageView by driving
 * its image matrix: a base matrix fits the image by the scale type, a second one holds what the
 * user did.
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener, View.OnLayoutChangeListener {

    public interface OnPhotoTapListener {
        /**
         * A tap on the photo; x and y are fractions (0..1) of the photo's width and height.
         */
        void onPhotoTap(View view, float x, float y);
    }

    public interface OnViewTapListener {
        /**
         * A tap anywhere on the view, in view pixels.
         */
        void onViewTap(View view, float x, float y);
    }

    /**
     * These are scale limits for mSuppMatrix relative to the fitted image, where 1 is the fitted
     * size.
     */
    private static final float DEFAULT_MAX_SCALE = 3.0f;
    private static final float DEFAULT_MID_SCALE = 1.75f;
    private static final float DEFAULT_MIN_SCALE = 1.0f;

    private final ImageView mImageView;
    private final GestureDetector mScaleDragDetector;
    private final android.view.GestureDetector mTapDetector;
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * A scratch matrix that holds base then supp. Each getDisplayMatrix call overwrites it, so
     * callers must not keep it.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Reused by getDisplayRect, so a returned rect changes on the next call.
     */
    private final RectF mDisplayRect = new RectF();
    private final float[] mMatrixValues = new float[9];
    private float mMinScale = DEFAULT_MIN_SCALE;
    private float mMidScale = DEFAULT_MID_SCALE;
    private float mMaxScale = DEFAULT_MAX_SCALE;
    private ScaleType mScaleType = ScaleType.FIT_CENTER;
    private OnPhotoTapListener mPhotoTapListener;
    private OnViewTapListener mViewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        mImageView = imageView;
        // Takes over the view's touch listener, replacing any listener set on the view before.
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        imageView.setScaleType(ScaleType.MATRIX);
        Context context = imageView.getContext();
        mScaleDragDetector = new ScaleDragDetector(context);
        mScaleDragDetector.setOnGestureListener(this);
        mTapDetector = new android.view.GestureDetector(context, new android.view.GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                // A tap inside the shown image goes to the photo listener as fractions; for a rect
                // from 100 to 500 wide, x = 300 gives 0.5. Otherwise the view listener gets raw
                // coordinates.
                if (mPhotoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    mPhotoTapListener.onPhotoTap(mImageView, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    return true;
                }
                if (mViewTapListener != null) {
                    mViewTapListener.onViewTap(mImageView, e.getX(), e.getY());
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Cycles the zoom: below mid it goes to mid, below max it goes to max, and
                // otherwise back to min. With the defaults this is 1, then 1.75, then 3, then 1,
                // centred on the tapped point.
                float target = scale < mMidScale ? mMidScale : scale < mMaxScale ? mMaxScale : mMinScale;
                setScale(target, e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    public OnViewTapListener getOnViewTapListener() {
        return mViewTapListener;
    }

    public void setMinimumScale(float minimumScale) {
        mMinScale = minimumScale;
    }

    public void setScaleType(ScaleType scaleType) {
        // null, MATRIX and the current type are ignored; a real change refits the image through
        // update, which also drops the user's zoom.
        if (scaleType != null && scaleType != ScaleType.MATRIX && scaleType != mScaleType) {
            mScaleType = scaleType;
            update();
        }
    }

    public ScaleType getScaleType() {
        return mScaleType;
    }

    public void setRotationTo(float degrees) {
        // Replaces the whole user matrix with a pure rotation, so any zoom and pan are lost;
        // degrees % 360 turns 450 into 90.
        mSuppMatrix.setRotate(degrees % 360);
        checkAndDisplayMatrix();
    }

    public void setRotationBy(float degrees) {
        mSuppMatrix.postRotate(degrees % 360);
        checkAndDisplayMatrix();
    }

    public float getScale() {
        mSuppMatrix.getValues(mMatrixValues);
        float scaleX = mMatrixValues[Matrix.MSCALE_X];
        float skewY = mMatrixValues[Matrix.MSKEW_Y];
        // The length of the first column, so rotation does not change the result: a 2x zoom
        // rotated by 90 degrees has scaleX 0 and skewY 2, which gives 2.
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    public void setScale(float scale, float focalX, float focalY) {
        if (scale < mMinScale || scale > mMaxScale) {
            return;
        }
        // postScale multiplies, so the factor is the target over the current scale; going from
        // 1.75 to 3 it is about 1.714, applied around the focal point.
        float factor = scale / getScale();
        mSuppMatrix.postScale(factor, factor, focalX, focalY);
        checkAndDisplayMatrix();
    }

    public Matrix getDisplayMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    public RectF getDisplayRect() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return null;
        }
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDisplayMatrix().mapRect(mDisplayRect);
        return mDisplayRect;
    }

    /**
     * Fits the new image again and forgets the user's zoom, drag and rotation.
     */
    public void update() {
        updateBaseMatrix(mImageView.getDrawable());
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a real change of bounds refits the image, so a relayout with the same bounds keeps
        // the user's zoom.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            updateBaseMatrix(mImageView.getDrawable());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (mImageView.getDrawable() == null) {
            return false;
        }
        // ScaleDragDetector always returns true, so every touch on a view with an image is
        // consumed.
        boolean handled = mScaleDragDetector.onTouchEvent(ev);
        if (mTapDetector.onTouchEvent(ev)) {
            handled = true;
        }
        int action = ev.getActionMasked();
        // A pinch can go below min (down to half of it, see onScale). On finger up or cancel, the
        // image is zoomed back to min around its centre.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getScale() < mMinScale) {
            RectF rect = getDisplayRect();
            if (rect != null) {
                setScale(mMinScale, rect.centerX(), rect.centerY());
            }
        }
        return handled;
    }

    @Override
    public void onDrag(float dx, float dy) {
        if (mScaleDragDetector.isScaling()) {
            return;
        }
        // The translation is applied first and then clamped by checkAndDisplayMatrix, so a drag
        // past an edge stops at that edge.
        mSuppMatrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();
        ViewParent parent = mImageView.getParent();
        RectF rect = getDisplayRect();
        // let a surrounding pager take the gesture once the photo's edge is reached
        if (parent != null && rect != null) {
            // The parent may intercept only when the image's left edge is at or right of the
            // view's left and the finger moves right, or mirrored on the right side; in any other
            // case it is told not to intercept.
            boolean atEdge = rect.left >= 0 && dx > 0 || rect.right <= mImageView.getWidth() && dx < 0;
            parent.requestDisallowInterceptTouchEvent(!atEdge);
        }
    }

    @Override
    public void onFling(float startX, float startY, float vX, float vY) {
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // Zooming in stops at max and zooming out stops at half of min. The check uses the scale
        // before the step, so one step can pass either limit slightly.
        if ((scale < mMaxScale || scaleFactor < 1f) && (scale > mMinScale / 2 || scaleFactor > 1f)) {
            mSuppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkAndDisplayMatrix();
        }
    }

    private void checkAndDisplayMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            float viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
            float viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
            float dx = edgeDelta(rect.left, rect.right, viewWidth);
            float dy = edgeDelta(rect.top, rect.bottom, viewHeight);
            // The correction goes into the user matrix, so it also holds for later gestures.
            mSuppMatrix.postTranslate(dx, dy);
        }
        mImageView.setImageMatrix(getDisplayMatrix());
    }

    /**
     * Works on one axis at a time. An image no larger than the view is centred; a larger one is
     * moved only to close a gap at an edge. For size 100, an image from 30 to 80 moves by
     * (100-50)/2-30 = -5, and one from 10 to 210 moves by -10.
     */
    private static float edgeDelta(float start, float end, float size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    private void updateBaseMatrix(Drawable d) {
        if (d == null) {
            return;
        }
        float viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        float viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        int drawableWidth = d.getIntrinsicWidth();
        int drawableHeight = d.getIntrinsicHeight();
        mBaseMatrix.reset();
        if (viewWidth > 0 && viewHeight > 0 && drawableWidth > 0 && drawableHeight > 0) {
            float widthScale = viewWidth / drawableWidth;
            float heightScale = viewHeight / drawableHeight;
            if (mScaleType == ScaleType.CENTER) {
                // CENTER only centres the image without scaling; for example, a 200x100 image in a
                // 100x100 view moves by (-50, 0).
                mBaseMatrix.postTranslate((viewWidth - drawableWidth) / 2F, (viewHeight - drawableHeight) / 2F);
            } else if (mScaleType == ScaleType.CENTER_CROP || mScaleType == ScaleType.CENTER_INSIDE) {
                // CENTER_CROP uses the larger ratio so the image covers the view; CENTER_INSIDE
                // uses the smaller ratio but never above 1. A 200x100 image in a 100x100 view
                // gives 1.0 for crop and 0.5 for inside.
                float scale = mScaleType == ScaleType.CENTER_CROP ? Math.max(widthScale, heightScale) : Math.min(1.0f, Math.min(widthScale, heightScale));
                mBaseMatrix.postScale(scale, scale);
                mBaseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2F, (viewHeight - drawableHeight * scale) / 2F);
            } else {
                RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
                RectF dst = new RectF(0, 0, viewWidth, viewHeight);
                Matrix.ScaleToFit fit = mScaleType == ScaleType.FIT_START ? Matrix.ScaleToFit.START
                        : mScaleType == ScaleType.FIT_END ? Matrix.ScaleToFit.END
                        : mScaleType == ScaleType.FIT_XY ? Matrix.ScaleToFit.FILL : Matrix.ScaleToFit.CENTER;
                mBaseMatrix.setRectToRect(src, dst, fit);
            }
        }
        mSuppMatrix.reset();
        checkAndDisplayMatrix();
    }

    /**
     * Pinch and one-finger drag, reported to an OnGestureListener.
     */
    private static class ScaleDragDetector implements GestureDetector {
        private final ScaleGestureDetector scaleDetector;
        private final float touchSlop;
        private OnGestureListener listener;
        private float lastX;
        private float lastY;
        private boolean dragging;

        ScaleDragDetector(Context context) {
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float factor = detector.getScaleFactor();
                    if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                        return false;
                    }
                    listener.onScale(factor, detector.getFocusX(), detector.getFocusY());
                    return true;
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            scaleDetector.onTouchEvent(ev);
            float x = ev.getX();
            float y = ev.getY();
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = x;
                    lastY = y;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = x - lastX;
                    float dy = y - lastY;
                    if (!dragging) {
                        // Dragging starts only once the finger is a touch slop away from the down
                        // point; after that, each move reports its own step.
                        dragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
                    }
                    // Moves made with two or more pointers are not reported, and lastX and lastY
                    // stay where they were.
                    if (dragging && ev.getPointerCount() == 1) {
                        listener.onDrag(dx, dy);
                        lastX = x;
                        lastY = y;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // When a pointer lifts, the drag origin switches to another pointer so that
                    // the next move does not jump: if index 0 lifts, pointer 1 is used, and
                    // otherwise pointer 0.
                    int remaining = ev.getActionIndex() == 0 ? 1 : 0;
                    lastX = ev.getX(remaining);
                    lastY = ev.getY(remaining);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    lastX = x;
                    lastY = y;
                    break;
                default:
                    // UP, CANCEL and any other action end the drag.
                    dragging = false;
                    break;
            }
            return true;
        }

        @Override
        public boolean isScaling() {
            return scaleDetector.isInProgress();
        }

        @Override
        public boolean isDragging() {
            return dragging;
        }

        @Override
        public void setOnGestureListener(OnGestureListener listener) {
            this.listener = listener;
        }
    }
}
