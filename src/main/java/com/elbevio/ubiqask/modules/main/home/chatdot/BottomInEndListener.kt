package com.elbevio.ubiqask.modules.main.home.chatdot

import android.view.animation.Animation

/**
 * Call panel has slid in; it stays as laid out.
 */
class BottomInEndListener(private val fragment: ChatDotFragment) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        fragment.binding.clCalling.clearAnimation()
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
