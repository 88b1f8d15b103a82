package com.elbevio.ubiqask.modules.newtopic.main.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Height only grows: while content streams in and re-lays out, the card never shrinks back, so the
 * list below it does not jump.
 */
class ExpandOnlyConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var maxHeight = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (measuredHeight < maxHeight) {
            setMeasuredDimension(measuredWidth, maxHeight)
        } else {
            maxHeight = measuredHeight
        }
    }
}
