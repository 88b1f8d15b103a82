/*
 * Builds argument bundles and starts router modules for homework screens. Every jump puts the
 * homework id under the "HwId" key. The correction and training jumps also add the expire time and
 * a fixed NavigationEvent value of 10. The correction jump picks a pad route or a phone route
 * depending on whether the pad adapter rules support the page for the given context. The training
 * jump writes shared HomeWorkConfig state, the id and the top page, before it starts its module.
 */
package com.elbevio.ubiqask.modules.main.home.homework.utils

import android.content.Context
import android.os.Bundle
import com.elbevio.ubiqask.modules.exerciseprecision.trainingtask.HomeWorkConfig
import com.elbevio.ubiqask.modules.exerciseprecision.trainingtask.HwPageFrom
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.xesrouter.route.EvriRexRouter

class HomeWorkJumpUtils {
    companion object {

        @JvmStatic
        fun jumpToHomeWorkDetail(hwId: String?) {
            val bundle = Bundle()
            bundle.putString("HwId", hwId)
            EvriRexRouter.startModule(
                "/gpthome/homeworkdetail/xrsmodule",
                bundle
            )
        }

        fun jumpToCarmeCorrection(
            hwId: String?,
            hwExpireTime: String?,
            context: Context
        ) {
            // Both branches build identical bundles. Only the route path differs between the pad
            // and phone variants.
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                val bundle = Bundle()
                bundle.putString("HwId", hwId)
                bundle.putString("HwExpireTime", hwExpireTime)
                bundle.putInt("NavigationEvent", 10)
                EvriRexRouter.startModule(
                    "/pad/gpthome/askmain/xrsmodule",
                    bundle
                )
            } else {
                val bundle = Bundle()
                bundle.putString("HwId", hwId)
                bundle.putString("HwExpireTime", hwExpireTime)
                bundle.putInt("NavigationEvent", 10)
                EvriRexRouter.startModule(
                    "/gpthome/askmain/xrsmodule",
                    bundle
                )
            }

        }

        fun jumpToTrainingTask(
            hwId: String?,
            hwExpireTime: String?,
            fromPageName: HwPageFrom
        ) {
            // HomeWorkConfig is written before startModule runs, so it already holds this id and
            // origin page when the module starts.
            HomeWorkConfig.setHwId(hwId)
            HomeWorkConfig.topPage = fromPageName
            val bundle = Bundle()
            bundle.putString("HwId", hwId)
            bundle.putString("HwExpireTime", hwExpireTime)
            bundle.putInt("NavigationEvent", 10)
            EvriRexRouter.startModule("/gpthome/trainingtask/xrsmodule", bundle)
        }
    }
}
