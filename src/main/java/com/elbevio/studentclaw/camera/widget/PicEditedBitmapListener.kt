/*
 * Receives the loaded edited image and shows it on addImgAnim with a preview foreground. It then
 * plays the owner's add-to-cart animation toward the cl_next view, and shows the owner's next view
 * when that animation ends.
 */
package com.elbevio.studentclaw.camera.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.lib.imageloader.SingleConfig

class PicEditedBitmapListener (
    private var addImgAnim: ImageView,
    private val showAnim: Boolean, private val owner: MultiCaptureAndEditView
) : SingleConfig.BitmapListener {
    override fun onSuccess(resource: Drawable?) {
        addImgAnim.setImageDrawable(resource)

        addImgAnim.foreground = addImgAnim.context.getDrawable(R.drawable.fg_shape_preview_img)
        addImgAnim.visibility = View.VISIBLE
        val animatorSet = owner.createAddToCartAnimator(
            addImgAnim, owner.findViewById(R.id.cl_next), if (showAnim) 500 else 0
        )
        animatorSet.addListener(
            object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    owner.showNextView(true)
                }
            }
        )
        animatorSet.start()
    }

    /**
     * A failed load does nothing: addImgAnim keeps its current state and showNextView is never
     * called.
     */
    override fun onFail() {

    }
}
