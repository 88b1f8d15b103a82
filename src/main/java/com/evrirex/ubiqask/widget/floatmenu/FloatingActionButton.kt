package com.evrirex.ubiqask.widget.floatmenu

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * The main button of a floating menu: holds one content view and sits in the container it was
 * built with. A tap toggles the attached FloatingActionMenu.
 */
class FloatingActionButton(context: Context) : FrameLayout(context) {

    internal var menu: FloatingActionMenu? = null

    init {
        isClickable = true
        setOnClickListener { menu?.toggle(true) }
    }

    class Builder(private val context: Context) {
        private var container: ViewGroup? = null
        private var contentView: View? = null
        private var params: FrameLayout.LayoutParams? = null

        fun setContentView(container: ViewGroup, contentView: View, params: FrameLayout.LayoutParams): Builder {
            this.container = container
            this.contentView = contentView
            this.params = params
            return this
        }

        fun build(): FloatingActionButton {
            val button = FloatingActionButton(context)
            contentView?.let { button.addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
            container?.addView(button, params ?: LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
            return button
        }
    }
}
