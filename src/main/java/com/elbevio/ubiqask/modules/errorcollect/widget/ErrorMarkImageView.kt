/*
 * An image view for one error mark. Its image and its background are selector drawables, so
 * switching the view's selected state changes how it looks. Selection can be set at once, or after
 * a short alpha blink; in the blink case the new state is applied only when the animation ends.
 */
package com.elbevio.ubiqask.modules.errorcollect.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.elbevio.ubiqask.modules.metahome.R

class ErrorMarkImageView : AppCompatImageView {
    companion object {
        val TAG: String = ErrorMarkLayout::class.java.simpleName;
    }

    constructor(context: Context) : super(context) {
        setImageResource(R.drawable.selector_error_mark)
        setBackgroundResource(R.drawable.selector_error_mark_bg)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setImageResource(R.drawable.selector_error_mark)
        setBackgroundResource(R.drawable.selector_error_mark_bg)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setImageResource(R.drawable.selector_error_mark)
        setBackgroundResource(R.drawable.selector_error_mark_bg)
    }

    fun setErrorMarkSelected(isSelected: Boolean) {
        this.isSelected = isSelected
    }

    /**
     * With animation, alpha goes from 1 to 0 and back to 1 over 50 ms, and isSelected changes only
     * in onAnimationEnd. A read of isSelected during the blink still returns the old value.
     */
    fun setErrorMarkSelected(isSelected: Boolean, withAnimation: Boolean) {
        if(withAnimation) {
            val oa = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f, 1f)
            oa.duration = 50
            oa.repeatCount = 0
            oa.addListener(object: AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    this@ErrorMarkImageView.isSelected = isSelected
                }
            })
            oa.start()
        } else {
            setErrorMarkSelected(isSelected)
        }
    }
}
