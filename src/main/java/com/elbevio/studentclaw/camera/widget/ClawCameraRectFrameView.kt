/*
 * Draws a dashed, rounded viewfinder rectangle over the camera preview and exposes its bounds
 * through getRect. setOrientation recomputes the rectangle whenever the view's size becomes known,
 * whether from onSizeChanged, from a one-shot global layout listener set up in measureView, or, on
 * API 30+, from window insets changes. Portrait and landscape each use their own layout. Until a
 * non-zero size is seen, setOrientation only records the orientation and re-arms measureView, so
 * callers may set the orientation before layout.
 */
package com.elbevio.studentclaw.camera.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.view.WindowInsets
import com.elbevio.ubiqask.modules.camera.ICameraRectFrameView
import com.evrirex.lib.frameutils.screen.XesDensityUtils

/**
 * 相机取景框
 */
class ClawCameraRectFrameView : View, ICameraRectFrameView {
    
    // 取景框的左右上下间距
    private var mScreenMarginLeft: Int = 10
    private var mScreenMarginRight: Int = 10
    /**
     * In landscape, mScreenMarginTop is the frame's top edge and mHScreenMarginTop is the space
     * kept below the frame. The constructor resets both to dp-based values.
     */
    private var mScreenMarginTop: Int = 45
    private var mHScreenMarginTop: Int = 45
    
    // 遮罩层颜色
    private var maskColor = Color.argb(0, 0, 0, 0)
    
    // 取景框边框颜色
    private var mBorderColor = Color.WHITE
    
    // 取景框边框宽度
    private var mBorderWidth: Int = XesDensityUtils.dp2px(4f)
    
    // 虚线线宽度
    private var mLineWidth: Int = XesDensityUtils.dp2px(10f)
    
    // 虚线间隔宽度
    private var mLineInterval: Int = 10
    
    // 取景框圆角值
    private var radius: Int = 10
    
    // 擦除paint
    private val mEraserPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    
    // 画笔
    private val mPenPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    
    // frame的宽高
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    
    // 屏幕的方向
    private var orientation = Configuration.ORIENTATION_PORTRAIT
    
    // frame矩形
    private val mFrameRect = Rect()
    
    // 回调
    private var mLayoutListener: OnGlobalLayoutListener? = null

    /**
     * The dash paint takes mBorderWidth while it is still 4dp. The 2dp value assigned afterwards
     * only feeds the side margins, so the drawn stroke stays 4dp wide.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        radius = XesDensityUtils.dp2px(10f)
        mPenPaint.pathEffect =
            DashPathEffect(floatArrayOf(mLineWidth.toFloat(), mLineInterval.toFloat()), 0f)
        mPenPaint.color = mBorderColor
        mPenPaint.style = Paint.Style.STROKE
        mPenPaint.strokeWidth = mBorderWidth.toFloat()
        // The software layer gives the view its own bitmap, so the CLEAR eraser in onDraw clears
        // pixels only within this view's layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        mEraserPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        mBorderWidth = XesDensityUtils.dp2px(2f)
        mScreenMarginLeft = mBorderWidth
        mScreenMarginRight = mScreenMarginLeft
        mScreenMarginTop = XesDensityUtils.dp2px(45f)
        mHScreenMarginTop = XesDensityUtils.dp2px(200f)
        // Measuring starts only while the view is visible. A hidden view picks up its size later
        // through onSizeChanged or setOrientation.
        if (visibility == View.VISIBLE) {
            measureView()
        }
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : this(context, attrs, 0)

    private fun setOffset(offsetLeftX: Int, offsetRightX: Int) {
        mScreenMarginLeft = offsetLeftX
        mScreenMarginRight = offsetRightX
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Zero sizes are ignored, so the frame is never computed from a view that has not been
        // laid out.
        if (w > 0 && h > 0) {
            viewWidth = w
            viewHeight = h
            setOrientation(orientation)
        }
    }

    private fun measureView() {
        // The listener removes itself after the first layout pass and clears mLayoutListener, so
        // it runs once per measureView call.
        val listener = object : OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewWidth = width
                viewHeight = height
                setOrientation(orientation)
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                mLayoutListener = null
            }
        }
        mLayoutListener = listener
        viewTreeObserver.addOnGlobalLayoutListener(listener)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The one-shot layout listener is gone by the time insets change, so the size is
            // re-read here and the frame is rebuilt only when the size differs.
            setOnApplyWindowInsetsListener { v: View, insets: WindowInsets ->
                val width = width
                val height = height
                if (width != viewWidth || height != viewHeight) {
                    viewWidth = width
                    viewHeight = height
                    setOrientation(orientation)
                }
                insets
            }
        }
    }

    fun getRect(): Rect {
        // Returns a copy, so callers cannot move the drawn frame by editing the result.
        return Rect(mFrameRect)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes a still-pending one-shot listener so it does not outlive the view.
        val listener = mLayoutListener
        if (listener != null) {
            viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }

    override fun setOrientation(orientation: Int) {
        this.orientation = orientation
        val w = viewWidth
        val h = viewHeight
        if (w > 0 && h > 0) {
            // Only PORTRAIT and LANDSCAPE rebuild the frame. Any other value keeps the previous
            // rectangle but still triggers a redraw.
            when (orientation) {
                Configuration.ORIENTATION_PORTRAIT -> {
                    resetFrameInVertical(w, h)
                }
                Configuration.ORIENTATION_LANDSCAPE -> {
                    resetFrameInHorizontal(w, h)
                }
            }
        } else if (visibility == View.VISIBLE) {
            measureView()
        }
        invalidate()
    }

    /**
     * 竖屏
     */
    private fun resetFrameInVertical(w: Int, h: Int) {
        // Example on a 1080x1920 view, taking 14dp as 42px and the 2dp right margin as 6px: width
        // is (1080-42-6)/3*2 = 688, height is min(960, 430) = 430, left is (1080-688)/5*2 = 156
        // and top is (1920-430)/2 = 745, giving Rect(156, 745, 844, 1175). The integer divisions
        // round down before the multiplications.
        mScreenMarginLeft = XesDensityUtils.dp2px(14f)
        // 长边/短边为 16:10
        val tempWidth = (w - mScreenMarginLeft - mScreenMarginRight) / 3 * 2
        val tempHeight = (h / 2).coerceAtMost(tempWidth * 10 / 16)
        // Left is two fifths of the spare width, so the frame sits slightly left of centre.
        val left = (w - tempWidth) / 5 * 2
        val top = (h - tempHeight) / 2
        mFrameRect.set(left, top, left + tempWidth, top + tempHeight)
    }

    /**
     * 横屏
     */
    private fun resetFrameInHorizontal(w: Int, h: Int) {
        // Example on a 1920x1080 view, taking 45dp as 135px, 200dp as 600px and 2dp as 6px: width
        // is 640, height is 1080-135-6-600 = 339 and left is (1920-640)/2 = 640, giving Rect(640,
        // 135, 1280, 474), centred horizontally.
        mScreenMarginLeft = XesDensityUtils.dp2px(2f)
        val screenMarginLeft: Int = mScreenMarginLeft
        val tempWidth = w / 3
        val tempHeight = h - mScreenMarginTop - screenMarginLeft - mHScreenMarginTop
        val left = (w - tempWidth) / 2
        mFrameRect.set(left, mScreenMarginTop, left + tempWidth, mScreenMarginTop + tempHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // maskColor is fully transparent, so this paints nothing visible outside the frame.
        canvas.drawColor(maskColor)
        canvas.drawRoundRect(
            mFrameRect.left.toFloat(),
            mFrameRect.top.toFloat(),
            mFrameRect.right.toFloat(),
            mFrameRect.bottom.toFloat(),
            radius.toFloat(),
            radius.toFloat(),
            mPenPaint
        )
        // Clearing the same rounded rectangle with the CLEAR eraser wipes its filled interior,
        // including the inner half of the dashed stroke, so the outer half remains as the visible
        // border.
        canvas.drawRoundRect(
            mFrameRect.left.toFloat(), mFrameRect.top.toFloat(),
            mFrameRect.right.toFloat(),
            mFrameRect.bottom.toFloat(), radius.toFloat(), radius.toFloat(), mEraserPaint
        )
    }
}
