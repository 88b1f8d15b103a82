/*
 * Wraps one content view in a FrameLayout that serves as a floating menu item, and contentView
 * reads back the first child. Before adding the content view, the builder detaches it from any
 * current parent, because a view can have only one parent.
 */
package com.evrirex.ubiqask.widget.floatmenu

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * One item of a floating menu, wrapping its content view.
 */
class SubActionButton(context: Context) : FrameLayout(context) {

    val contentView: View?
        get() = if (childCount > 0) getChildAt(0) else null

    /**
     * Reusable: each build() makes a new item from the current layout params and content view.
     */
    class Builder(private val context: Context) {
        private var params: FrameLayout.LayoutParams? = null
        private var contentView: View? = null

        fun setLayoutParams(params: FrameLayout.LayoutParams): Builder {
            this.params = params
            return this
        }

        fun setContentView(contentView: View): Builder {
            this.contentView = contentView
            return this
        }

        fun build(): SubActionButton {
            val button = SubActionButton(context)
            val p = params ?: LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            // Only width and height are copied into fresh params, so margins or gravity in the
            // given params are not used, and no two items share one params object.
            button.layoutParams = LayoutParams(p.width, p.height)
            contentView?.let {
                (it.parent as? ViewGroup)?.removeView(it)
                button.addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            }
            return button
        }
    }
}
