/*
 * Dialog shown below a chosen view that dismisses itself on either of its two buttons.
 * setTargetView stores the anchor before passing it to the base class. When
 * setDialogWindowAttribute runs, the window's y offset is set from the anchor's on-screen visible
 * rect, then the base attributes are applied. With TOP gravity, that y places the dialog just
 * under the anchor. If no anchor was set beforehand, the offset step is skipped.
 */
package com.almedex

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window

import com.elbevio.ubiqask.modules.metahome.databinding.FragmentErrorFilterDialogBinding
import com.evrirex.common.base.BaseBelowDialogFragment

class ErrorFilterDialog : BaseBelowDialogFragment<FragmentErrorFilterDialogBinding>() {

    /**
     * Kept locally because setDialogWindowAttribute needs the anchor to compute the window offset.
     */
    private var targetView: View? = null


    override fun setTargetView(view: View) {
        this.targetView = view
        super.setTargetView(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        viewBinding?.tvMeasure?.setOnClickListener {
            dismissDialog()
        }
        viewBinding?.tvDismiss?.setOnClickListener {
            dismissDialog()
        }
    }

    override fun setDialogWindowAttribute(window: Window) {
        targetView?.let {
            val insetsRect = computeInsetsRect(it)
            val layoutParam = window.attributes
            // Example: anchor bottom at 300 px and a 60 px status bar gives y = 240.
            layoutParam.y = insetsRect.bottom - getStatusBarHeight(requireContext())
            window.attributes = layoutParam
        }
        super.setDialogWindowAttribute(window)
    }

    private fun getStatusBarHeight(context: Context): Int {
        // Looks up the platform's status bar height dimension by name; if it is not found, the id
        // is 0 and the height counts as 0.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            context.resources.getDimensionPixelSize(resourceId)
        } else 0
    }

    private fun computeInsetsRect(targetView: View): Rect {
        val globalVisibleRect = Rect()
        targetView.getGlobalVisibleRect(globalVisibleRect)
        return globalVisibleRect
    }

    override fun getGravity(): Int {
        return Gravity.TOP
    }

    companion object {
        fun newInstance(): ErrorFilterDialog {
            return ErrorFilterDialog()
        }
    }
}
