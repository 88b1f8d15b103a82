/*
 * Draws a four-cornered outline on a transparent SurfaceView placed above other surfaces, stroking
 * it with a sweep gradient whose angle keeps turning. The animator started at construction writes
 * rotationAngle, drawFrame reads it to rotate the gradient about the shape's centre, and
 * onDetachedFromWindow cancels the animator. The shared paint keeps the stroke settings, while
 * drawFrame sets its shader and path effect on each call and clears them afterward.
 */
package com.elbevio.ubiqask.modules.aidia.scene.camera

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.CornerPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.SweepGradient
import android.util.AttributeSet
import android.view.SurfaceView
import android.view.animation.LinearInterpolator
import com.evrirex.lib.frameutils.screen.XesDensityUtils

class PageFrameView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SurfaceView(context, attrs, defStyleAttr) {

    private var cachedPreviewHeight = 0
    private var cachedPreviewWidth = 0
    private var cachedSuccess = false

    private var rotationAngle = 0f // 当前旋转角度
    private var rotationAnimator: ValueAnimator? = null // 旋转动画

    //渲染线程是否已经开始渲染的标志。
    private var isDrawing = false

    private val paint: Paint

    init {
        paint = Paint().apply {
            style = Paint.Style.STROKE
            isAntiAlias = true
            // Stroke width is 3dp converted to pixels, so it looks the same on any screen density.
            strokeWidth = XesDensityUtils.dp2px(3f).toFloat() // 用于在这个 Surface 上显示的默认线条宽度（单位：像素）
        }

        // 设置SurfaceView的层级，使其显示在最上层
        setZOrderOnTop(true)
        setZOrderMediaOverlay(true)
        // A transparent format lets any pixel outside the outline show the content beneath.
        holder.setFormat(PixelFormat.TRANSPARENT)

        // 启动颜色旋转动画
        rotationAnimator = ValueAnimator.ofFloat(0f, 360f).apply {
            // The angle goes from 0 to 360 linearly and repeats, so it advances 120 degrees per
            // second; for example, 1500ms in, the angle is 180.
            duration = 3000L // 3秒完成一圈旋转
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            // The listener only stores the angle and does not redraw, so a new angle shows only
            // when drawFrame next runs.
            addUpdateListener { animation ->
                rotationAngle = animation.animatedValue as Float
            }
            start()
        }
    }

    // 用旋转的扫描渐变绘制四边形边框
    private fun drawFrame(
        canvas: Canvas,
        projcX: FloatArray?,
        projcY: FloatArray?,
        widthRatio: Float,
    ) {
        // Needs exactly four x and four y values; otherwise nothing is drawn.
        if (projcX == null || projcX.size != 4 || projcY == null || projcY.size != 4) {
            return
        }

        // Apply scaling using temporary arrays to avoid modifying input
        val scaledX = FloatArray(4) { projcX[it] * widthRatio }
        // One ratio scales both axes: with ratio 2, corner (100, 50) becomes (200, 100).
        val scaledY = FloatArray(4) { projcY[it] * widthRatio }

        // Calculate center of the quadrilateral for rotation
        val centerX = scaledX.average().toFloat()
        // The centre is the mean of the corners; x values 0, 100, 100, 0 give 50.
        val centerY = scaledY.average().toFloat()

        // 创建扫描渐变
        val gradient = SweepGradient(
            centerX, centerY, intArrayOf(
                Color.parseColor("#C1EBFF"), Color.parseColor("#B2FFD3"), Color.parseColor("#4365FF"),
                Color.parseColor("#68E8FF"), Color.parseColor("#93FFF6"), Color.parseColor("#E6FF8A"),
                Color.parseColor("#D1F0FF"),
                Color.parseColor("#C0EBFF"),
            ), null
        )

        // Apply rotation to the gradient
        val rotationMatrix = Matrix()
        rotationMatrix.postRotate(rotationAngle, centerX, centerY)
        gradient.setLocalMatrix(rotationMatrix)

        paint.shader = gradient

        // 添加圆角效果
        val cornerRadius = XesDensityUtils.dp2px(5f).toFloat()
        paint.pathEffect = CornerPathEffect(cornerRadius)

        // 绘制四边形边框
        val path = Path()
        path.moveTo(scaledX[0], scaledY[0])
        path.lineTo(scaledX[1], scaledY[1])
        path.lineTo(scaledX[2], scaledY[2])
        path.lineTo(scaledX[3], scaledY[3])
        // Corners are joined in the given order, so they must follow the perimeter or the edges
        // cross.
        path.close()
        canvas.drawPath(path, paint)

        // 清除渐变和效果
        paint.shader = null
        // Resetting keeps later uses of the shared paint from inheriting this gradient.
        paint.pathEffect = null
    }

    /**
     * 停止并释放旋转动画
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        rotationAnimator?.cancel()
        // The animator is created only in init, so the rotation does not restart if the view is
        // attached again.
        rotationAnimator = null
    }

}
