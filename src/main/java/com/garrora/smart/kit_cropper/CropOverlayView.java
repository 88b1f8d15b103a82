/*
 * Keeps two rects in view coordinates: the bitmap rect set from outside and the crop window, which
 * is always clipped into it. onDraw dims the bands between the two and draws the border,
 * guidelines and corner marks. onTouchEvent picks a handle on down, moves edges or the whole
 * window by each move's delta through drag, and on up or cancel runs the change callback once if a
 * handle was held. The bitmap rect must be set before a window can exist: while it is empty the
 * window stays empty, so nothing is drawn and every touch is refused.
 */
package com.garrora.smart.kit_cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.garrora.smart.kit_cropper.util.DpUtil;

/**
 * The crop box drawn over the image: the area outside the box is dimmed, the box has a border,
 * corner marks and optional 3x3 guidelines. Its corners and edges can be dragged and the box moved;
 * it always stays inside the bitmap rect (the shown image's bounds in this view).
 */
public class CropOverlayView extends View {

    public static final int GUIDELINES_OFF = 0;
    public static final int GUIDELINES_ON_TOUCH = 1;
    public static final int GUIDELINES_ON = 2;

    /**
     * Handle bit flags: a corner grab is two edge flags ORed, e.g. LEFT|TOP = 3, while MOVE is
     * only ever set on its own and never mixed with edge bits.
     */
    private static final int NONE = 0, LEFT = 1, TOP = 2, RIGHT = 4, BOTTOM = 8, MOVE = 16;

    private final RectF mBitmapRect = new RectF();
    private final RectF mWindow = new RectF();
    private final Paint mBackgroundPaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGuidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Distance in pixels within which a touch grabs an edge; it also widens the box's span when
     * deciding whether a touch is near a side at all.
     */
    private final float mTouchRadius = DpUtil.dp2px(24);
    /**
     * Smallest width and height an edge drag leaves; drag lowers it to the bitmap rect's size when
     * the image is smaller.
     */
    private final float mMinSize = DpUtil.dp2px(40);
    private final float mCornerLength = DpUtil.dp2px(16);
    private int mGuidelines = GUIDELINES_ON_TOUCH;
    /**
     * Handle held by the current gesture, NONE between gestures; it also decides whether
     * GUIDELINES_ON_TOUCH shows the lines.
     */
    private int mHandle = NONE;
    private float mLastX, mLastY;
    private Runnable mOnCropChanged;

    public CropOverlayView(Context context) {
        this(context, null);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackgroundPaint.setColor(0x99000000);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(DpUtil.dp2px(2));
        mCornerPaint.setColor(Color.WHITE);
        mCornerPaint.setStyle(Paint.Style.STROKE);
        mCornerPaint.setStrokeWidth(DpUtil.dp2px(4));
        mGuidelinePaint.setColor(0xAAFFFFFF);
        mGuidelinePaint.setStrokeWidth(DpUtil.dp2px(1));
    }

    /**
     * Bounds of the shown image; an empty rect hides the box until new bounds come.
     */
    public void setBitmapRect(Rect rect) {
        setBitmapRect(new RectF(rect));
    }

    void setBitmapRect(RectF rect) {
        mBitmapRect.set(rect);
        if (mBitmapRect.isEmpty()) {
            mWindow.setEmpty();
        } else {
            // New bounds keep the current window, clipped into them; with no window yet the box
            // covers the whole image. E.g. window (0,0,500,500) and new bounds (0,100,400,700)
            // give (0,100,400,500).
            setCropWindow(mWindow.isEmpty() ? mBitmapRect : mWindow);
        }
        invalidate();
    }

    /**
     * Both getters return copies, so a caller may offset or change the result without moving the
     * box.
     */
    public RectF getBitmapRect() {
        return new RectF(mBitmapRect);
    }

    public RectF getCropWindow() {
        return new RectF(mWindow);
    }

    /**
     * Places the box, clipped to the bitmap rect.
     */
    public void setCropWindow(RectF window) {
        if (mBitmapRect.isEmpty()) {
            mWindow.setEmpty();
        } else {
            mWindow.set(Math.max(window.left, mBitmapRect.left), Math.max(window.top, mBitmapRect.top),
                    Math.min(window.right, mBitmapRect.right), Math.min(window.bottom, mBitmapRect.bottom));
            // A window lying wholly outside the bounds clips to an empty rect; the box then falls
            // back to the whole image instead of vanishing.
            if (mWindow.isEmpty()) {
                mWindow.set(mBitmapRect);
            }
        }
        invalidate();
    }

    public void setGuidelines(int guidelines) {
        mGuidelines = guidelines;
        invalidate();
    }

    void setOnCropChanged(Runnable onCropChanged) {
        mOnCropChanged = onCropChanged;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mWindow.isEmpty()) {
            return;
        }
        RectF b = mBitmapRect;
        // Full-width bands above and below the window, then side bands only as tall as the window,
        // so no area is dimmed twice.
        canvas.drawRect(b.left, b.top, b.right, mWindow.top, mBackgroundPaint);
        canvas.drawRect(b.left, mWindow.bottom, b.right, b.bottom, mBackgroundPaint);
        canvas.drawRect(b.left, mWindow.top, mWindow.left, mWindow.bottom, mBackgroundPaint);
        canvas.drawRect(mWindow.right, mWindow.top, b.right, mWindow.bottom, mBackgroundPaint);
        if (mGuidelines == GUIDELINES_ON || (mGuidelines == GUIDELINES_ON_TOUCH && mHandle != NONE)) {
            // Thirds of the window; the loop draws lines at one and two thirds on each axis.
            float w = mWindow.width() / 3, h = mWindow.height() / 3;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(mWindow.left + w * i, mWindow.top, mWindow.left + w * i, mWindow.bottom, mGuidelinePaint);
                canvas.drawLine(mWindow.left, mWindow.top + h * i, mWindow.right, mWindow.top + h * i, mGuidelinePaint);
            }
        }
        canvas.drawRect(mWindow, mBorderPaint);
        // Marks are mCornerLength long but at most half the shorter side, so marks on a small box
        // never overlap.
        float c = Math.min(mCornerLength, Math.min(mWindow.width(), mWindow.height()) / 2);
        float l = mWindow.left, t = mWindow.top, r = mWindow.right, bt = mWindow.bottom;
        canvas.drawLine(l, t, l + c, t, mCornerPaint);
        canvas.drawLine(l, t, l, t + c, mCornerPaint);
        canvas.drawLine(r, t, r - c, t, mCornerPaint);
        canvas.drawLine(r, t, r, t + c, mCornerPaint);
        canvas.drawLine(l, bt, l + c, bt, mCornerPaint);
        canvas.drawLine(l, bt, l, bt - c, mCornerPaint);
        canvas.drawLine(r, bt, r - c, bt, mCornerPaint);
        canvas.drawLine(r, bt, r, bt - c, mCornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no window there is nothing to grab, so the gesture is declined from its down event
        // onward.
        if (!isEnabled() || mWindow.isEmpty()) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mHandle = findHandle(x, y);
                mLastX = x;
                mLastY = y;
                // A down that grabs nothing returns false, so this view receives no further events
                // of that gesture.
                if (mHandle == NONE) {
                    return false;
                }
                // Keeps a scrolling parent from taking the gesture over while the box is being
                // dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mHandle == NONE) {
                    return false;
                }
                // The delta is since the previous event, not since the down, so drag clamps every
                // step and the box stays in bounds throughout.
                drag(x - mLastX, y - mLastY);
                mLastX = x;
                mLastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Runs once per gesture and only after a real handle was held, never on each move.
                if (mHandle != NONE && mOnCropChanged != null) {
                    mOnCropChanged.run();
                }
                mHandle = NONE;
                invalidate();
                return true;
            default:
                // Other actions, such as extra pointers, are claimed only while a handle is held.
                return mHandle != NONE;
        }
    }

    /**
     * Which edges a touch at (x, y) grabs: edges within the touch radius, else the whole box when
     * inside it, else none.
     */
    int findHandle(float x, float y) {
        // inX and inY widen the box by the touch radius, so a touch level with a side but far
        // beyond the box's span grabs nothing.
        boolean inX = x > mWindow.left - mTouchRadius && x < mWindow.right + mTouchRadius;
        boolean inY = y > mWindow.top - mTouchRadius && y < mWindow.bottom + mTouchRadius;
        int handle = NONE;
        // The else-if means a box narrower than twice the radius grabs its left edge first; e.g.
        // radius 24, left 100, right 130, touch x 118 grabs LEFT. Top wins over bottom the same
        // way.
        if (inY && Math.abs(x - mWindow.left) < mTouchRadius) {
            handle |= LEFT;
        } else if (inY && Math.abs(x - mWindow.right) < mTouchRadius) {
            handle |= RIGHT;
        }
        if (inX && Math.abs(y - mWindow.top) < mTouchRadius) {
            handle |= TOP;
        } else if (inX && Math.abs(y - mWindow.bottom) < mTouchRadius) {
            handle |= BOTTOM;
        }
        // Edges take priority; inside the box but away from every edge the touch moves the whole
        // box.
        if (handle == NONE && mWindow.contains(x, y)) {
            handle = MOVE;
        }
        return handle;
    }

    private void drag(float dx, float dy) {
        RectF b = mBitmapRect;
        // Capping the minimum at the bounds' size keeps the clamps below from contradicting each
        // other on an image smaller than mMinSize.
        float minW = Math.min(mMinSize, b.width()), minH = Math.min(mMinSize, b.height());
        if (mHandle == MOVE) {
            // The delta is clamped so the whole window stays in bounds: e.g. window right 380,
            // bounds right 400, dx 50 becomes 20.
            dx = Math.max(b.left - mWindow.left, Math.min(dx, b.right - mWindow.right));
            dy = Math.max(b.top - mWindow.top, Math.min(dy, b.bottom - mWindow.bottom));
            mWindow.offset(dx, dy);
            return;
        }
        if ((mHandle & LEFT) != 0) {
            // Each edge is clamped to the bounds and to minW from the opposite edge; e.g. right
            // 300, minW 120, left 150 dragged by +60 stops at 180.
            mWindow.left = Math.max(b.left, Math.min(mWindow.left + dx, mWindow.right - minW));
        }
        if ((mHandle & RIGHT) != 0) {
            mWindow.right = Math.min(b.right, Math.max(mWindow.right + dx, mWindow.left + minW));
        }
        if ((mHandle & TOP) != 0) {
            mWindow.top = Math.max(b.top, Math.min(mWindow.top + dy, mWindow.bottom - minH));
        }
        if ((mHandle & BOTTOM) != 0) {
            mWindow.bottom = Math.min(b.bottom, Math.max(mWindow.bottom + dy, mWindow.top + minH));
        }
    }
}
