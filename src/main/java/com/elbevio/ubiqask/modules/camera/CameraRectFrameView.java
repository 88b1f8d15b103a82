/*
 * Draws a translucent dark mask over the whole view and cuts a rounded rectangle with a dashed
 * outline clear through it, marking where the camera image should be framed. setOrientation turns
 * the cached view size into the frame rectangle. Portrait gives a wide frame centred in the view,
 * and landscape gives a column one third of the width that hangs from a top margin. The size
 * reaches that cache from onSizeChanged, from a one-shot layout listener and, on Android R and
 * later, from an insets listener, and each calls setOrientation, which invalidates so onDraw
 * repaints.
 */
package com.elbevio.ubiqask.modules.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;

public class CameraRectFrameView extends View implements ICameraRectFrameView {

    private static final String TAG = "CameraRectFrameView";

    /**
     * Alpha 52 of 255 darkens everything outside the frame by roughly a fifth.
     */
    private int maskColor = Color.argb(52, 0, 0, 0);

    /**
     * 矩形框边框的颜色
     */
    private int mBorderColor = Color.WHITE;
    /**
     * 矩形框边框的大小
     */
    private int mBorderWidth = XesDensityUtils.dp2px(4);
    /**
     * 线的宽度
     */
    private int mLineWidth = XesDensityUtils.dp2px(10);
    /**
     * 线的间距
     */
    private int mLineInterval = 10;
    /**
     * 矩形框边距
     */
    private int mScreenMarginLeft = 10;
    private int mScreenMarginRight = 10;
    private int mScreenMarginTop = 45;
    private int mHScreenMarginTop = 45;

    /**
     * Cached size, zero until a positive size is seen; setOrientation rebuilds the frame only
     * while both are above zero.
     */
    private int viewWidth;
    private int viewHeight;

    /**
     * 清除画笔
     */
    private Paint mEraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 虚线画笔
     */
    private Paint mPenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect mFrameRect = new Rect();

    private int radius = 10;

    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    public CameraRectFrameView(Context context) {
        super(context);
        init();
    }

    public CameraRectFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraRectFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        radius = XesDensityUtils.dp2px(10);
        // The dashes are mLineWidth long with a gap of mLineInterval pixels, and the gap is not
        // converted from dp. The stroke width below uses mBorderWidth while it is still 4 dp, so
        // the later reassignment to 2 dp only feeds the side margins.
        mPenPaint.setPathEffect(new DashPathEffect(new float[]{mLineWidth, mLineInterval}, 0));
        mPenPaint.setColor(mBorderColor);
        mPenPaint.setStyle(Paint.Style.STROKE);
        mPenPaint.setStrokeWidth(mBorderWidth);
        // A software layer gives the view its own bitmap, so the CLEAR paint in onDraw leaves
        // transparent pixels that show what lies behind the view.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        mEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        mBorderWidth = XesDensityUtils.dp2px(2);
        mScreenMarginLeft = mBorderWidth;
        mScreenMarginRight = mBorderWidth;
        mScreenMarginTop = XesDensityUtils.dp2px(45);
        mHScreenMarginTop = XesDensityUtils.dp2px(200);
        if (getVisibility() == VISIBLE) {
            measureView();
        }
    }

    private void setOffset(int left, int right) {
        mScreenMarginLeft = left;
        mScreenMarginRight = right;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            viewWidth = w;
            viewHeight = h;
            setOrientation(orientation);
        }
    }

    /**
     * Each layout listener fires once after layout: it reads the size, rebuilds the frame, then
     * unregisters itself and clears mLayoutListener. The insets listener replaces any earlier one
     * on this view and rebuilds only when the size has changed.
     */
    private void measureView() {
        mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewWidth = getWidth();
                viewHeight = getHeight();
                setOrientation(orientation);
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mLayoutListener = null;
            }
        };
        getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            setOnApplyWindowInsetsListener((view, insets) -> {
                int w = getWidth();
                int h = getHeight();
                if (w != viewWidth || h != viewHeight) {
                    viewWidth = w;
                    viewHeight = h;
                    setOrientation(orientation);
                }
                return insets;
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = null;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
    }

    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        // Any other orientation value keeps the old rectangle but still invalidates. If there is
        // no size yet and the view is visible, measureView waits for layout, and its listener
        // calls back here.
        if (viewWidth > 0 && viewHeight > 0) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
                resetFrameInVertical(viewWidth, viewHeight);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
                resetFrameInHorizontal(viewWidth, viewHeight);
            }
        } else {
            if (getVisibility() == VISIBLE) {
                measureView();
            }
        }
        invalidate();
    }

    /**
     * Example: a 1080x1920 view whose side margins sum to 48 px gives frameWidth 1032. Its 10:16
     * height of 645 is capped to 1920/3 = 640, with left 24 and top 640. The margins set only the
     * width, because the frame is recentred.
     */
    private void resetFrameInVertical(int viewWidth, int viewHeight) {
        mScreenMarginLeft = XesDensityUtils.dp2px(14);
        int frameWidth = viewWidth - mScreenMarginLeft - mScreenMarginRight;
        int maxHeight = viewHeight / 3; //最大高度
        int frameHeight = Math.min(maxHeight, frameWidth * 10 / 16);

        int left = (viewWidth - frameWidth) / 2;
        int top = (viewHeight - frameHeight) / 2;//屏幕居中
        mFrameRect.left = left;
        mFrameRect.top = top;
        mFrameRect.right = left + frameWidth;
        mFrameRect.bottom = top + frameHeight;
    }

    private void resetFrameInHorizontal(int viewWidth, int viewHeight) {
        mScreenMarginLeft = XesDensityUtils.dp2px(2);
        int frameWidth = viewWidth / 3;
        // Height is what remains after the top margin, the 2 dp side margin and the bottom gap. A
        // view shorter than their sum gives a negative height, with the bottom above the top.
        int frameHeight = viewHeight - mScreenMarginTop - mScreenMarginLeft - mHScreenMarginTop;

        int left = (viewWidth - frameWidth) / 2;
        mFrameRect.left = left;
        mFrameRect.top = mScreenMarginTop;
        mFrameRect.right = left + frameWidth;
        mFrameRect.bottom = mScreenMarginTop + frameHeight;
    }

    /**
     * Order matters: mask, then the dashed outline, then the same shape filled with CLEAR. The
     * stroke straddles the edge, so clearing removes the mask inside and also the inner half of
     * the dashes.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制半透明整体
        canvas.drawColor(maskColor);

        // 绘制中间的矩形
        canvas.drawRoundRect(mFrameRect.left,
                mFrameRect.top,
                mFrameRect.right,
                mFrameRect.bottom,
                radius,
                radius,
                mPenPaint);

        // 用清除画笔擦掉中间矩形区域的半透明遮罩
        canvas.drawRoundRect(mFrameRect.left,
                mFrameRect.top,
                mFrameRect.right,
                mFrameRect.bottom,
                radius,
                radius,
                mEraserPaint);
    }
}
