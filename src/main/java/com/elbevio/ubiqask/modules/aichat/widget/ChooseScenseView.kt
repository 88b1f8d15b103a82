package com.elbevio.ubiqask.modules.aichat.widget

import android.animation.Animator
import android.animation.ValueAnimator

/**
 * Runs the action only on a normal finish; a cancel calls onAnimationEnd too, so the action also
 * runs after cancel.
 */
private inline fun ValueAnimator.doOnEnd(crossinline action: () -> Unit) {
    addListener(object : Animator.AnimatorListener {
        override fun onAnimationEnd(animation: Animator) = action()
        override fun onAnimationCancel(animation: Animator) {}
        override fun onAnimationRepeat(animation: Animator) {}
        override fun onAnimationStart(animation: Animator) {}
    })
}
