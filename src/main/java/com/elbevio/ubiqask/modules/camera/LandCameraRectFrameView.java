/*
 * Draws a landscape camera viewfinder: a light dark mask over the whole view, with a clear rounded
 * rectangle cut out and a dashed white border around it. The frame rectangle is computed from the
 * view's size. That size is learned through a one-shot global layout listener and, on API 30 and
 * above, rechecked whenever window insets are applied. Each new size goes through setOrientation,
 * which rebuilds the rectangle and redraws. Until a size is known the rectangle is empty and only
 * the mask is drawn.
 */
package com.elbevio.ubiqask.modules.camera;

import android.content.Context;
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

/**
 * description: 横屏拍照取景框
 */
public class LandCameraRectFrameView extends View implements ICameraRectFrameView {

    private final static String TAG = "LandCameraRectFrameView";

    /**
     * 边框圆角半径
     */
    private int radius;

    /**
     * View 高度
     */
    private int viewHeight;

    /**
     * View 宽度
     */
    private int viewWidth;

    /**
     * 边框距离屏幕左边距离
     */
    private int mScreenMarginLeft;

    /**
     * 边框距离屏幕右边距离
     */
    private int mScreenMarginRight;

    /**
     * 边框距离顶部距离
     */
    private int mHScreenMarginTop;

    /**
     * 边框颜色
     */
    private int mBorderColor;

    /**
     * 边框宽度
     */
    private int mBorderWidth;

    /**
     * 虚线长度
     */
    private int mLineWidth;

    /**
     * 虚线间距
     */
    private int mLineInterval;

    private Paint mEraserPaint;
    private Paint mPenPaint;
    private Rect mFrameRect;
    private int orientation = 1;

    /**
     * Black at alpha 52 of 255, about 20 percent dimming.
     */
    private int maskColor = Color.argb(52, 0, 0, 0);

    public LandCameraRectFrameView(Context context) {
        super(context);
        init();
    }

    public LandCameraRectFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LandCameraRectFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBorderColor = 0xffffffff;
        mBorderWidth = XesDensityUtils.dp2px(4);
        mLineWidth = XesDensityUtils.dp2px(10);
        mLineInterval = 10;

        mScreenMarginLeft = 10;
        mScreenMarginRight = 10;
        mHScreenMarginTop = 45;

        mEraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFrameRect = new Rect();
        radius = XesDensityUtils.dp2px(10);

        mPenPaint.setPathEffect(new DashPathEffect(new float[]{mLineWidth, mLineInterval}, 0));
        mPenPaint.setColor(mBorderColor);
        mPenPaint.setStyle(Paint.Style.STROKE);
        mPenPaint.setStrokeWidth(mBorderWidth);
        // A software layer gives the view its own bitmap, so the CLEAR eraser wipes this view's
        // pixels to transparent instead of drawing black.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        mEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mBorderWidth = XesDensityUtils.dp2px(2);

        // These dp values replace the raw pixel margins set above and are the ones the frame uses.
        mScreenMarginLeft = XesDensityUtils.dp2px(90);
        mScreenMarginRight = XesDensityUtils.dp2px(260);

        // A view that starts invisible registers no layout listener here; setOrientation registers
        // one later if the view is visible by then.
        if (this.getVisibility() == View.VISIBLE) {
            measureView();
        }
    }

    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = null;

    private void measureView() {
        mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Sizes are read after layout, when getWidth and getHeight are final; the listener
                // then removes itself so it runs once.
                viewWidth = LandCameraRectFrameView.this.getWidth();
                viewHeight = LandCameraRectFrameView.this.getHeight();
                setOrientation(orientation);
                LandCameraRectFrameView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mLayoutListener = null;
            }
        };
        this.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            this.setOnApplyWindowInsetsListener((view, windowInsets) -> {
                int curWidth = getWidth();
                int curHeight = getHeight();
                if (curWidth != viewWidth || curHeight != viewHeight) {
                    viewWidth = curWidth;
                    viewHeight = curHeight;
                    setOrientation(orientation);
                }
                return windowInsets;
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnGlobalLayoutListener(mLayoutListener);
    }

    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        // Without a measured size the frame cannot be placed, so placement waits for the next
        // layout pass. The orientation is only stored and passed back in; the frame geometry is
        // the same for any value.
        if (viewWidth <= 0 || viewHeight <= 0) {
            if (this.getVisibility() == View.VISIBLE) {
                measureView();
            }
        } else {
            resetFrameInHorizontal(viewWidth, viewHeight);
        }
        this.invalidate();
    }

    private void resetFrameInHorizontal(int displayWidth, int displayHeight) {
        int left = mScreenMarginLeft;
        // The frame is a third of the view's height, centred vertically, and spans the width minus
        // both margins. At density 3 on a 2400x1080 view the margins are 270 and 780, giving left
        // 270, top 360, right 1620 and bottom 720.
        int frameHeight = displayHeight / 3;
        int frameWidth = displayWidth - mScreenMarginLeft - mScreenMarginRight;
        int top = (displayHeight - frameHeight) / 2;
        mFrameRect.left = left;
        mFrameRect.top = top;
        mFrameRect.right = left + frameWidth;
        mFrameRect.bottom = top + frameHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters here. The border is stroked centred on the rectangle's edge, and the
        // eraser then clears the rectangle's inside. Only the outer half of the stroke stays
        // visible, and the preview shows through the hole.
        super.onDraw(canvas);
        //绘制遮罩
        canvas.drawColor(maskColor);
        //边框绘制
        canvas.drawRoundRect(mFrameRect.left, mFrameRect.top, mFrameRect.right, mFrameRect.bottom, radius, radius, mPenPaint);
        //擦除中央区域
        canvas.drawRoundRect(mFrameRect.left, mFrameRect.top, mFrameRect.right, mFrameRect.bottom, radius, radius, mEraserPaint);
    }
}
