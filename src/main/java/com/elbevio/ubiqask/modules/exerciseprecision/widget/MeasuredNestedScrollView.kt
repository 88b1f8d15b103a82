/*
 * A NestedScrollView that measures itself taller by the fixed height of a descendant tagged
 * "viewpager".
 */
package com.elbevio.ubiqask.modules.exerciseprecision.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.widget.NestedScrollView

class MeasuredNestedScrollView: NestedScrollView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val view: View? = findViewWithTag("viewpager")
        // Example: an 800 px height spec and a 600 px view give an exact 1400 px. match_parent and
        // wrap_content heights are not positive, so they add 0.
        val height =  if(view!=null && view.layoutParams.height>0) view.layoutParams.height else 0
        // 在给定高度上再加上viewpager的高度
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec)+height, MeasureSpec.EXACTLY
            )
        )
    }
}
