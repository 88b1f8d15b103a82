package com.elbevio.ubiqask.modules.main.home.chatdot

import android.view.View
import android.view.animation.Animation
import com.elbevio.ubiqask.modules.base.PageDotState

/**
 * Call panel has slid out on hanging up: the start button fades back in, and if the call has
 * already gone idle meanwhile the idle layout is applied now.
 */
class BottomOutEndListener(
    private val fragment: ChatDotFragment,
    private val fadeInAnimation: Animation
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        val binding = fragment.binding
        binding.clCalling.clearAnimation()
        binding.clCalling.visibility = View.INVISIBLE
        binding.btStart.visibility = View.VISIBLE
        binding.btStart.startAnimation(fadeInAnimation)
        if (fragment.viewModel?.mCallStatus?.value == PageDotState.IDLE) {
            fragment.setIdleUI()
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
