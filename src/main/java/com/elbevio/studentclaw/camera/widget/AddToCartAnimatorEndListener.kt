/*
 * When an animation ends, returns the animated view to its resting state: hidden, with background
 * and foreground cleared, back at the given start coordinates and at scale 1, ready to animate
 * again.
 */
package com.elbevio.studentclaw.camera.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * The listener to update views when the animation ends.
 */
class AddToCartAnimatorEndListener internal constructor(
    private val fromView: View,
    private val startX: Float,
    private val startY: Float
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        fromView.visibility = View.INVISIBLE
        fromView.background = null
        fromView.foreground = null
        fromView.x = startX
        fromView.y = startY
        fromView.scaleX = 1f
        fromView.scaleY = 1f
    }
}
