// Stand-in for uCrop (PictureSelector fork, not served): the crop frame over the image. It keeps a crop rect of
// the target aspect ratio inside its padding, dims what lies outside (rect or circle), draws the frame and grid,
// and in free-style mode lets a finger move the rect or drag its corners.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.function.Consumer;

public class OverlayView extends View {

    public static final int FREESTYLE_CROP_MODE_ENABLE = 1;

    private final RectF mCropViewRect = new RectF();
    private final Paint mDimmedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTouchThreshold;
    private float mTargetAspectRatio;
    private boolean mFreestyle;
    private boolean mDragSmoothToCenter;
    private boolean mCircleDimmedLayer;
    private boolean mShowCropGrid = true;
    private int mGridRowCount = 2;
    private int mGridColumnCount = 2;
    private int mTouchCorner = -1;
    private float mLastX;
    private float mLastY;
    Consumer<RectF> mCropRectListener;

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchThreshold = 24 * getResources().getDisplayMetrics().density;
        mDimmedPaint.setColor(0x8C000000);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mGridPaint.setColor(0x80FFFFFF);
    }

    public RectF getCropViewRect() {
        return mCropViewRect;
    }

    public void setFreestyleCropMode(int mode) {
        // Only mode 1 turns on dragging here; uCrop also enables it for mode 2, where touches
        // outside the crop rect pass through to the image.
        mFreestyle = mode == FREESTYLE_CROP_MODE_ENABLE;
    }

    public void setDragSmoothToCenter(boolean dragSmoothToCenter) {
        mDragSmoothToCenter = dragSmoothToCenter;
    }

    public void setCircleDimmedLayer(boolean circleDimmedLayer) {
        mCircleDimmedLayer = circleDimmedLayer;
    }

    public void setDimmedColor(int color) {
        mDimmedPaint.setColor(color);
    }

    public void setDimmedStrokeWidth(int width) {
        mFramePaint.setStrokeWidth(width);
    }

    public void setShowCropGrid(boolean show) {
        mShowCropGrid = show;
    }

    public void setCropGridRowCount(int count) {
        mGridRowCount = count;
    }

    public void setCropGridColumnCount(int count) {
        mGridColumnCount = count;
    }

    public void setCropGridColor(int color) {
        mGridPaint.setColor(color);
    }

    public void setCropGridStrokeWidth(int width) {
        mGridPaint.setStrokeWidth(width);
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        mTargetAspectRatio = targetAspectRatio;
        if (getWidth() > 0) {
            setupCropBounds();
        }
    }

    private RectF bounds() {
        return new RectF(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
    }

    /** The largest rect of the target ratio centred inside the padding (the whole area when no ratio is set). */
    private void setupCropBounds() {
        RectF area = bounds();
        float width = area.width();
        float height = area.height();
        if (mTargetAspectRatio > 0) {
            if (width / height > mTargetAspectRatio) {
                width = height * mTargetAspectRatio;
            } else {
                height = width / mTargetAspectRatio;
            }
        }
        mCropViewRect.set(area.centerX() - width / 2, area.centerY() - height / 2, area.centerX() + width / 2,
                area.centerY() + height / 2);
        cropRectChanged();
    }

    private void cropRectChanged() {
        if (mCropRectListener != null) {
            mCropRectListener.accept(mCropViewRect);
        }
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            setupCropBounds();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Path hole = new Path();
        if (mCircleDimmedLayer) {
            hole.addCircle(mCropViewRect.centerX(), mCropViewRect.centerY(),
                    Math.min(mCropViewRect.width(), mCropViewRect.height()) / 2, Path.Direction.CW);
        } else {
            hole.addRect(mCropViewRect, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipOutPath(hole);
        canvas.drawPaint(mDimmedPaint);
        canvas.restore();
        // Without a positive width from setDimmedStrokeWidth no frame is drawn here, while uCrop
        // draws its crop frame by default.
        if (mFramePaint.getStrokeWidth() > 0) {
            canvas.drawPath(hole, mFramePaint);
        }
        if (mShowCropGrid) {
            for (int i = 1; i <= mGridRowCount; i++) {
                float y = mCropViewRect.top + mCropViewRect.height() * i / (mGridRowCount + 1);
                canvas.drawLine(mCropViewRect.left, y, mCropViewRect.right, y, mGridPaint);
            }
            for (int i = 1; i <= mGridColumnCount; i++) {
                float x = mCropViewRect.left + mCropViewRect.width() * i / (mGridColumnCount + 1);
                canvas.drawLine(x, mCropViewRect.top, x, mCropViewRect.bottom, mGridPaint);
            }
        }
    }

    /** Corners 0..3 (left-top, right-top, right-bottom, left-bottom), 4 inside the rect, -1 elsewhere. */
    private int touchedCorner(float x, float y) {
        float[] xs = {mCropViewRect.left, mCropViewRect.right, mCropViewRect.right, mCropViewRect.left};
        float[] ys = {mCropViewRect.top, mCropViewRect.top, mCropViewRect.bottom, mCropViewRect.bottom};
        for (int i = 0; i < 4; i++) {
            if (Math.hypot(x - xs[i], y - ys[i]) < mTouchThreshold) {
                return i;
            }
        }
        return mCropViewRect.contains(x, y) ? 4 : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mFreestyle || mCropViewRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchCorner = touchedCorner(x, y);
                mLastX = x;
                mLastY = y;
                return mTouchCorner != -1;
            case MotionEvent.ACTION_MOVE:
                if (mTouchCorner == -1 || event.getPointerCount() > 1) {
                    return false;
                }
                moveCropRect(x - mLastX, y - mLastY);
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchCorner != -1 && mDragSmoothToCenter) {
                    RectF area = bounds();
                    mCropViewRect.offset(area.centerX() - mCropViewRect.centerX(), area.centerY() - mCropViewRect.centerY());
                    cropRectChanged();
                }
                mTouchCorner = -1;
                return true;
            default:
                return mTouchCorner != -1;
        }
    }

    private void moveCropRect(float dx, float dy) {
        RectF area = bounds();
        RectF r = new RectF(mCropViewRect);
        float min = mTouchThreshold * 2;
        if (mTouchCorner == 4) {
            r.offset(Math.max(area.left - r.left, Math.min(area.right - r.right, dx)),
                    Math.max(area.top - r.top, Math.min(area.bottom - r.bottom, dy)));
        } else {
            if (mTouchCorner == 0 || mTouchCorner == 3) {
                r.left = Math.max(area.left, Math.min(r.right - min, r.left + dx));
            } else {
                r.right = Math.min(area.right, Math.max(r.left + min, r.right + dx));
            }
            if (mTouchCorner == 0 || mTouchCorner == 1) {
                r.top = Math.max(area.top, Math.min(r.bottom - min, r.top + dy));
            } else {
                r.bottom = Math.min(area.bottom, Math.max(r.top + min, r.bottom + dy));
            }
        }
        mCropViewRect.set(r);
        cropRectChanged();
    }
}
