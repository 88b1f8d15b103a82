/*
 * Animates a temporary icon along a quadratic curve from a screen point to an end point inside a
 * given FrameLayout. fly and flyToPoint differ only in how the end point is found, and both hand
 * off to flyToScreenPoint. That method converts the points to the root's local coordinates, builds
 * the Path, adds an ImageView and drives it with a 0..1 ValueAnimator. On the last frame the icon
 * is removed, the fly target bounces, and then onEnd runs.
 */
package com.elbevio.studentclaw.common.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Path
import android.graphics.PathMeasure
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.interpolator.view.animation.FastOutSlowInInterpolator

/**
 * 抛物线飞行动画工具类。
 *
 * 从屏幕坐标 (startScreenX, startScreenY) 出发，使用 PathMeasure + Path.quadTo 计算抛物线轨迹，
 * 在 rootView（FrameLayout）上动态创建 ImageView 驱动动画。
 * 坐标转换减去 rootView 的屏幕偏移量。
 */
object FlyToTargetAnimator {

    /**
     * 从屏幕坐标飞到指定 View 的中心点。
     *
     * @param rootView    根 FrameLayout，坐标系在此自动处理
     * @param iconRes     飞行物的 drawable id
     * @param startScreenX 起点屏幕 X
     * @param startScreenY 起点屏幕 Y
     * @param targetView  目标 View，使用其屏幕绝对坐标计算落点
     * @param arcHeightPx 抛物线顶点相对于起终点 Y 较小值的额外向上偏移，像素
     * @param duration    动画时长毫秒
     * @param onEnd       到达目标后的回调
     */
    fun fly(
        rootView: FrameLayout,
        @androidx.annotation.DrawableRes iconRes: Int,
        startScreenX: Float,
        startScreenY: Float,
        targetView: View,
        iconSizePx: Int,
        arcHeightPx: Float = 300f,
        duration: Long = 700L,
        onEnd: (() -> Unit)? = null
    ) {
        // The landing point is the target's center in screen coordinates, read once when fly is
        // called, so later movement of the target is not followed.
        val targetLoc = IntArray(2).also { targetView.getLocationOnScreen(it) }
        val endScreenX = targetLoc[0] + targetView.width / 2f
        val endScreenY = targetLoc[1] + targetView.height / 2f

        // Passing targetView as the last argument is what makes the target bounce when the icon
        // arrives.
        flyToScreenPoint(rootView, iconRes, startScreenX, startScreenY, endScreenX, endScreenY, iconSizePx, arcHeightPx, duration, onEnd, targetView)
    }

    /**
     * 从屏幕坐标飞到指定屏幕坐标点（不依赖目标 View）。
     *
     * @param iconSizePx 飞行物边长，像素
     * @param endScreenX 落点屏幕 X
     * @param endScreenY 落点屏幕 Y
     */
    fun flyToPoint(
        rootView: FrameLayout,
        @androidx.annotation.DrawableRes iconRes: Int,
        startScreenX: Float,
        startScreenY: Float,
        endScreenX: Float,
        endScreenY: Float,
        iconSizePx: Int,
        arcHeightPx: Float = 300f,
        duration: Long = 700L,
        onEnd: (() -> Unit)? = null
    ) {
        flyToScreenPoint(rootView, iconRes, startScreenX, startScreenY, endScreenX, endScreenY, iconSizePx, arcHeightPx, duration, onEnd, null)
    }

    /**
     * 内部核心实现：接收已知屏幕坐标的起终点，驱动飞行动画。
     * bounceTarget 仅当不为 null 时在落点播放弹跳（bounce）反馈。
     */
    private fun flyToScreenPoint(
        rootView: FrameLayout,
        @androidx.annotation.DrawableRes iconRes: Int,
        startScreenX: Float,
        startScreenY: Float,
        endScreenX: Float,
        endScreenY: Float,
        iconSizePx: Int,
        arcHeightPx: Float,
        duration: Long,
        onEnd: (() -> Unit)?,
        bounceTarget: View?
    ) {
        // 屏幕坐标 → rootView 本地坐标（减去 rootView 左上角屏幕偏移）
        val rootLoc = IntArray(2).also { rootView.getLocationOnScreen(it) }
        // The root offset and the end points are read once, so the curve stays fixed for the whole
        // flight.
        val localStartX = startScreenX - rootLoc[0]
        val localStartY = startScreenY - rootLoc[1]
        val localEndX = endScreenX - rootLoc[0]
        val localEndY = endScreenY - rootLoc[1]

        // 贝塞尔控制点：中间偏上，确保视觉上是拋物线而非直线
        val arcY = minOf(localStartY, localEndY) - arcHeightPx

        val path = Path().apply {
            moveTo(localStartX, localStartY)
            quadTo((localStartX + localEndX) / 2f, arcY, localEndX, localEndY)
        }
        val pathMeasure = PathMeasure(path, false)
        val pathLength = pathMeasure.length
        val pos = FloatArray(2)

        // 创建飞行物并加入 rootView，Gravity 默认 TOP|LEFT，x/y 指定起点位置
        val flyView = ImageView(rootView.context).apply {
            setImageResource(iconRes)
            layoutParams = FrameLayout.LayoutParams(iconSizePx, iconSizePx)
            // Subtracting half the size centers the icon on the point; iconSizePx / 2 is integer
            // division, so an odd size such as 25 shifts it by 12.
            x = localStartX - iconSizePx / 2
            y = localStartY - iconSizePx / 2
        }
        rootView.addView(flyView)

        ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration
            interpolator = FastOutSlowInInterpolator()
            addUpdateListener { va ->
                val fraction = va.animatedValue as Float
                // Sampling by distance along the path, rather than by the curve parameter, moves
                // the icon at even speed along the arc before the interpolator's easing is
                // applied.
                pathMeasure.getPosTan(pathLength * fraction, pos, null)
                flyView.x = pos[0] - iconSizePx / 2
                flyView.y = pos[1] - iconSizePx / 2
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // On arrival the icon is removed first, then the bounce starts, then the
                    // caller's callback runs.
                    rootView.removeView(flyView)
                    bounceTarget?.animateBounce()
                    onEnd?.invoke()
                }
            })
        }.start()
    }

}

/**
 * 小弹跳动画：放大后回弹，用于图标/数字到达反馈。
 * @param scaleTo    弹起时的最大缩放倍数，默认 1.3x
 * @param durationMs 单程时长（毫秒），默认 120ms
 */
fun View.animateBounce(scaleTo: Float = 1.3f, durationMs: Long = 120L) {
    // One bounce lasts 2 × durationMs, 240 ms by default: the view scales up to scaleTo, then the
    // end action scales it back to 1.
    animate().scaleX(scaleTo).scaleY(scaleTo).setDuration(durationMs)
        .withEndAction {
            animate().scaleX(1f).scaleY(1f).setDuration(durationMs).start()
        }
        .start()
}
