/*
 * Dialog base class: when the pad rules report that the hosting activity supports pad layout, it
 * centres the dialog and uses the platform dialog animation. Otherwise both values come from
 * BaseDialogFragment, and both checks need the fragment attached.
 */
package com.elbevio.ubiqask.modules.widget

import android.view.Gravity
import androidx.viewbinding.ViewBinding
import com.evrirex.common.base.BaseDialogFragment
import com.evrirex.common.padland.PadAdapterUtils

/**
 * desc  : [CompatibleDialogFragment]兼容Pad的弹窗
 */
open class CompatibleDialogFragment<T: ViewBinding> : BaseDialogFragment<T>() {

    override fun getGravity(): Int = if (
        PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireActivity())
    ) Gravity.CENTER else super.getGravity()

    override fun getWindowAnimations(): Int = if (
        PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireActivity())
    ) android.R.style.Animation_Dialog else super.getWindowAnimations()
}
