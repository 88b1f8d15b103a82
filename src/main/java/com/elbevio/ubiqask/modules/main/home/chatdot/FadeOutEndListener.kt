package com.elbevio.ubiqask.modules.main.home.chatdot

import android.view.View
import android.view.animation.Animation

/**
 * Start button faded out on connecting: it stays hidden while the call panel is up.
 */
class FadeOutEndListener(private val fragment: ChatDotFragment) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        fragment.binding.btStart.clearAnimation()
        fragment.binding.btStart.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
