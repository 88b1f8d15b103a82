/*
 * View and TextView extensions for click debouncing, showing the tail of long text, rounded
 * clipping, and a paired slide-and-fade show and hide. Both animations use a 300 ms duration and
 * cancel any running property animation before starting.
 */
package com.elbevio.ubiqask.modules.base

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.TextView
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesDensityUtils

private const val TOAST_ANIM_DURATION = 300L

/**
 * 防连点的点击监听（间隔内的再次点击被忽略）
 */
fun View.setOnUndoubleClickListener(action: (View) -> Unit) {
    setOnClickListener(object : OnUnDoubleClickListener() {
        override fun onUnDoubleClick(v: View) {
            action(v)
        }
    })
}

/**
 * 文字超过 maxLines 时只显示末尾能放下的部分（如实时识别字幕）
 */
fun TextView.setTextShowTail(text: String) {
    setText(text)
    // Line counts exist only after layout, so the trimming is posted. If there is still no layout,
    // the full text stays.
    post {
        val layout = layout ?: return@post
        val max = maxLines
        if (max <= 0 || max == Int.MAX_VALUE || layout.lineCount <= max) {
            return@post
        }
        val start = layout.getLineStart(layout.lineCount - max)
        if (start in 1 until text.length) {
            setText(text.substring(start))
        }
    }
}

/**
 * 按 dp 圆角裁剪
 */
fun View.setCorners(radiusDp: Float) {
    val radius = XesDensityUtils.dp2px(radiusDp).toFloat()
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // The outline is computed from the view's current size each time it is requested, so
            // the corners follow later resizes.
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }
    clipToOutline = true
}

/**
 * 自上方滑入并淡入显示
 */
fun View.showWithToastAnimation() {
    animate().cancel()
    visibility = View.VISIBLE
    alpha = 0f
    // Starts one view height above its resting place, and at least 1 px up, so a view with height
    // 0 still slides.
    translationY = -height.toFloat().coerceAtLeast(1f)
    animate().alpha(1f).translationY(0f).setDuration(TOAST_ANIM_DURATION).setListener(null).start()
}

/**
 * 向上滑出并淡出，结束后隐藏
 */
fun View.hideWithToastAnimation() {
    // A view that is already invisible or gone returns without animating.
    if (visibility != View.VISIBLE) {
        return
    }
    animate().cancel()
    animate().alpha(0f).translationY(-height.toFloat()).setDuration(TOAST_ANIM_DURATION)
        .withEndAction {
            visibility = View.GONE
            // Alpha and translation are restored after hiding, so a later plain
            // setVisibility(VISIBLE) shows the view in its normal place.
            alpha = 1f
            translationY = 0f
        }.start()
}
