/*
 * When the call panel's exit animation ends, the animation is cleared and the panel is made
 * invisible, so it still keeps its space in the layout.
 */
package com.elbevio.ubiqask.modules.main.home.chatdot

import android.view.View
import android.view.animation.Animation

/**
 * Call panel has slid out before jumping to another page.
 */
class JumpEndListener(private val fragment: ChatDotFragment) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        fragment.binding.clCalling.clearAnimation()
        fragment.binding.clCalling.visibility = View.INVISIBLE
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
