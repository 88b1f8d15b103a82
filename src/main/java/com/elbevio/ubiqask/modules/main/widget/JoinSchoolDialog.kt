/*
 * Shows a dialog that offers to open a school account module and reports analytics events when it
 * is shown and when join is clicked. newInstance stores location and cmpName in the fragment
 * arguments. onViewCreated reads them back and attaches them to both events. The overridden window
 * hooks give BaseDialogFragment full height, vertical centring and an animation resource.
 */
package com.elbevio.ubiqask.modules.main.widget

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentJoinSchoolDialogBinding
import com.evrirex.common.base.BaseDialogFragment
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.lib.xesrouter.route.EvriRexRouter

import org.json.JSONObject

class JoinSchoolDialog : BaseDialogFragment<FragmentJoinSchoolDialogBinding>() {

    companion object {

        /**
         * The values go into the arguments Bundle rather than into fields, so the framework
         * restores them if the fragment is recreated.
         */
        fun newInstance(location: String, cmpName: String): JoinSchoolDialog {
            val arguments = Bundle().apply {
                putString("location", location)
                putString("cmpName", cmpName)
            }
            return JoinSchoolDialog().apply {
                this.arguments = arguments
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val location = arguments?.getString("location")
        val cmpName = arguments?.getString("cmpName")
        // JSONObject.put removes the key when the value is null, so a dialog created without
        // newInstance reports the event without cmp_name or location.
        JSONObject().apply {
            put("cmp_name", cmpName)
            put("location", location)
        }.run {
            SensorsDataUtils.trackByShow("jz_chat_popup_pageloading", this)
        }
        isShowDimAmount = true
        viewBinding.ivCloseBanner.setOnClickListener {
            dismiss()
        }
        viewBinding.join.setOnClickListener {
            val param = Bundle()
            // maxWidth is added only when the page is treated as pad-capable. getDimension yields
            // pixels as a float, which toInt truncates.
            val landscape = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)
            param.putBoolean("landscape", landscape)
            if (landscape) {
                param.putInt("maxWidth", requireActivity().resources.getDimension(R.dimen.ubiq_default_max_width).toInt())
            }
            param.putBoolean("hideShareButton", true)
            // The module is started first, then the click event is sent, and the dialog dismisses
            // itself last.
            EvriRexRouter.startModule("/gpthome/schoolaccountmain/xrsmodule", param.apply {
                putBoolean("edit", false)
            })
            JSONObject().apply {
                put("cmp_name", cmpName)
                put("location", location)
            }.run {
                SensorsDataUtils.trackByClick("jz_chat_popup_click", this)
            }
            dismiss()
        }
    }

    override fun getWindowAnimations(): Int {
        return R.anim.dialog_dismiss_positive
    }

    override fun getWindowHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getGravity() = Gravity.CENTER_VERTICAL

}
