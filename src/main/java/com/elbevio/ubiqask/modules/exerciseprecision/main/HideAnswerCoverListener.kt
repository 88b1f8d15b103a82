/*
 * Animation listener that completes hiding the answer overlay. Only when the animation ends does
 * it set the view to GONE and call the fragment's hideGiftPag; start and repeat do nothing.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

import android.view.View
import android.view.animation.Animation

class HideAnswerCoverListener(
    private val popupView: TrainingAnswerView,
    private val trainingFragment: TrainingFragment
) : Animation.AnimationListener {

    override fun onAnimationRepeat(animation: Animation?) = Unit

    override fun onAnimationEnd(animation: Animation?) {
        popupView.visibility = View.GONE
        trainingFragment.hideGiftPag()
    }

    override fun onAnimationStart(animation: Animation?) = Unit
}
