/*
 * Shows a full-height dialog holding a banner image that the caller assigns to image; it is not
 * stored in the arguments bundle. newInstance stores url, location, cmpName and popupType in the
 * arguments, which onViewCreated reads back. Showing the dialog and tapping the banner each send a
 * tracking event with the same fields. A tap either starts the training flow when popupType is
 * "joined" or opens the url in BannerActivity.
 */
package com.elbevio.ubiqask.modules.main.widget

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.elbevio.ubiqask.modules.main.BannerLocation
import com.elbevio.ubiqask.modules.main.home.mine.BannerActivity
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentBannerDialogBinding
import com.evrirex.common.base.BaseDialogFragment
import com.evrirex.common.business.UserBll
import com.evrirex.common.event.NavigationEvent
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class BannerDialog: BaseDialogFragment<FragmentBannerDialogBinding>() {
    var image: Drawable? = null
    var mLocation: String? = null

    override fun getWindowHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getWindowAnimations(): Int {
        return R.anim.dialog_dismiss_positive
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is stored in mLocation so jumTraining can tell whether the dialog was opened from
        // the Talk location.
        val location = arguments?.getString("location")
        mLocation = location
        val cmpName = arguments?.getString("cmpName")
        val popupType = arguments?.getString("popupType")
        val jsonObject = JSONObject()
        jsonObject.put("cmp_name",cmpName)
        jsonObject.put("location",location)
        popupType?.let {
            jsonObject.put("popup_type",it)
        }
        SensorsDataUtils.trackByShow("jz_chat_popup_pageloading",jsonObject)
        isShowDimAmount = true
        viewBinding.ivCloseBanner.setOnClickListener {
            dismiss()
        }


        val urlLink = arguments?.getString("url")
        viewBinding.ivBanner.setImageDrawable(image)

        viewBinding.ivBanner.setOnClickListener {
            val bundle = Bundle()
            // Landscape support is checked at tap time. When it applies, BannerActivity also gets
            // a max width taken from the dimension resource.
            val landscape = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)
            bundle.putBoolean("landscape", landscape)
            if (landscape) {
                bundle.putInt("maxWidth", requireActivity().resources.getDimension(R.dimen.ubiq_default_max_width).toInt())
            }
            bundle.putBoolean("hideShareButton", true)
            val jsonObject = JSONObject()
            jsonObject.put("cmp_name",cmpName)
            jsonObject.put("location",location)
            popupType?.let {
                jsonObject.put("popup_type",it)
            }
            SensorsDataUtils.trackByClick("jz_chat_popup_click",jsonObject)
            // Any popupType other than "joined" opens the url. If url is null, nothing opens and
            // the dialog stays open.
            if (!TextUtils.isEmpty(popupType) && popupType == "joined") {
                jumTraining()
                dismiss()
            } else {
                urlLink?.let {
                    BannerActivity.open(requireActivity(), it, bundle)
                    dismiss()
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The drawable reference is dropped once the fragment is destroyed.
        image = null
    }

    /**
     * Users whose schoolUserStatus is 4 go straight to the exercise module. Others get the pad or
     * phone ask-main module, which is skipped at the Talk location, and then a TYPE_TRAINING
     * navigation event. On a pad that event is sent 300 ms later through the banner view, and on a
     * phone it is sent at once. In every case the host activity is finished unless the location is
     * Talk.
     */
    private fun jumTraining(){
        val myUserInfoEntity = UserBll.getInstance().myUserInfoEntity
        if (myUserInfoEntity != null && myUserInfoEntity.schoolUserStatus == 4) {
            EvriRexRouter.startModule("/gpthome/exercise/xrsmodule")
        } else {
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                if(mLocation != BannerLocation.Talk.value){
                    EvriRexRouter.startModule("/pad/gpthome/askmain/xrsmodule")
                }

                viewBinding.ivBanner.postDelayed(Runnable {
                    EventBus.getDefault().post(NavigationEvent(NavigationEvent.TYPE_TRAINING))
                }, 300)
            } else {
                if(mLocation != BannerLocation.Talk.value){
                    EvriRexRouter.startModule("/gpthome/askmain/xrsmodule")
                }
                EventBus.getDefault().post(NavigationEvent(NavigationEvent.TYPE_TRAINING))
            }
        }
        if(mLocation != BannerLocation.Talk.value){
            requireActivity().finish()
        }
    }


    override fun getGravity(): Int {
        return Gravity.CENTER_VERTICAL
    }

    companion object {
        /**
         * The bundle keys must match the ones read in onViewCreated. url and popupType may be
         * null, and a null popupType leaves popup_type out of both tracking events.
         */
        fun newInstance(url: String?, location:String, cmpName: String, popupType: String?): BannerDialog {
            val args = Bundle()
            args.putString("url", url)
            args.putString("location", location)
            args.putString("cmpName", cmpName)
            args.putString("popupType", popupType)
            val fragment = BannerDialog()
            fragment.arguments = args
            return fragment
        }
    }
}
