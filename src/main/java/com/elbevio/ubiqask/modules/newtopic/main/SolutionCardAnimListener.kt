/*
 * Listens to the card animation played when switching solutions. On start it schedules the real
 * target view to fade in after 400 ms and sets needShowMultiSolutionMenu to true. On end it
 * removes the temporary snapshot ImageView, recycles its bitmap and shows the multi-solution popup
 * notice for 3000 ms.
 */
package com.elbevio.ubiqask.modules.newtopic.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView

/**
 * 多方案切换的卡片动画的监听
 *
 */
class SolutionCardAnimListener internal constructor(
    private val targetView: View,
    private val fragment: NewTopicFragment,
    private val rootView: ViewGroup,
    private val animImageView: ImageView,
    private val animSnapshot: Bitmap
) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        // 延迟后淡入目标view
        targetView.postDelayed({
            // Alpha is set to 0 as the view becomes visible, so it never appears at full opacity.
            // The 200 ms fade finishes about 600 ms after the animation starts.
            targetView.visibility = View.VISIBLE
            targetView.alpha = 0f
            fragment.mSharedViewModel.needShowMultiSolutionMenu.value = true
            targetView.animate().alpha(1f).setDuration(200L).setInterpolator(
                LinearInterpolator()
            ).start()
        }, 400)
    }

    override fun onAnimationEnd(animation: Animator) {
        // 删除动画view
        rootView.removeView(animImageView)
        // Recycled only after its ImageView is removed; the bitmap must not be drawn afterwards.
        animSnapshot.recycle()
        fragment.showMultiSolutionPopupNotice(
            fragment.viewBinding.toolbar.getSolutionSwitchView(),
            3000L
        )
    }
}
