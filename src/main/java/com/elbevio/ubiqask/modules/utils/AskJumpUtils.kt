/*
 * Most methods here pack their arguments into a Bundle under fixed string keys and start a route
 * path through EvriRexRouter. Several of them ask PadAdapterUtils whether the page supports pad
 * for the given context, and choose a pad or a phone route from that answer. The question-detail
 * helpers share one pair of routes. They tell the target page what to do through the "type" value
 * from AskPageReference and the "showPhoto" flag. startMarket works apart from the router: it
 * opens the app's store listing and prefers a store app that matches the install channel or the
 * device brand.
 */
package com.elbevio.ubiqask.modules.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import com.elbevio.ubiqask.modules.camera.domain.CameraOnePageParam
import com.elbevio.ubiqask.modules.camera.domain.CameraPageParams
import com.elbevio.ubiqask.modules.camera.domain.EraseResultBean
import com.elbevio.ubiqask.modules.camera.domain.ErrorMarkBean
import com.elbevio.ubiqask.modules.domain.AskPageReference
import com.elbevio.ubiqask.modules.domain.MultiAskPageReference
import com.evrirex.common.business.AppBll
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.xesrouter.route.EvriRexRouter

class AskJumpUtils {
    companion object {

        /**
         * 【作废】跳转到历史题目列表页面
         */
        @Deprecated("代码已废弃")
        @JvmStatic
        fun jumpToTopicList(context: Context?) {
            EvriRexRouter.startModule(context, "/gpthome/studyhistory/xrsmodule", Bundle())
        }

        @JvmStatic
        fun jumpToVideoTopic(context: Context?, csId: String, from: Int?, parcelableObj: Parcelable?) {
            // Optional arguments are put only when non-null, so the target page finds the key
            // missing rather than a default value.
            val data = Bundle()
            data.putString("csId", csId)
            parcelableObj?.let { data.putParcelable("convInfo", it)}
            from?.let { data.putInt("from", from) }
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                EvriRexRouter.startModule(context, "/pad/gpthome/videotopic/xrsmodule", data)
            } else {
                EvriRexRouter.startModule(context, "/gpthome/videotopic/xrsmodule", data)
            }
        }

        /**
         * 【作废】从历史记录进入题目页
         */
        @Deprecated("代码已废弃")
        @JvmStatic
        fun jumpToTopicFromHistory(context: Context?, parcelableObj: Parcelable?) {
            val data = Bundle()
            data.putParcelable("conversationInfo", parcelableObj)
            data.putInt("from", AskPageReference.HISTORY.intValue())
        }

        /**
         * 跳转到新建文本题目页(自动拍照)
         */
        @JvmStatic
        fun jumpToCreateTopic(
            context: Context,
            uri: String,
            psId: String,
            subject: Int
        ) {
            val data = Bundle()
            data.putString("uri", uri)
            data.putString("psId", psId)
            data.putInt("subject", subject)
            // This uses the DEFAULT type with showPhoto true. The other question-detail helpers
            // below send to the same routes with other type and showPhoto values.
            data.putInt("type", AskPageReference.DEFAULT.intValue())
            data.putBoolean("showPhoto", true)
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                EvriRexRouter.startModule(context, "/gpthome/padphotoquestiondetail/xrsmodule", data)
            } else {
                EvriRexRouter.startModule(context, "/gpthome/photoquestiondetail/xrsmodule", data)
            }
        }

        /**
         * 跳转到[样例]编辑题目页
         */
        @JvmStatic
        fun jumpToCreateTopic1(
            context: Context,
            questionId: String,
            subject: Int
        ) {
            val data = Bundle()
            data.putString("questionId", questionId)
            data.putInt("subject", subject)
            // The SAMPLE type opens with showPhoto false and carries a questionId instead of a uri
            // and psId.
            data.putInt("type", AskPageReference.SAMPLE.intValue())
            data.putBoolean("showPhoto", false)
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                EvriRexRouter.startModule(context, "/gpthome/padphotoquestiondetail/xrsmodule", data)
            } else {
                EvriRexRouter.startModule(context, "/gpthome/photoquestiondetail/xrsmodule", data)
            }
        }

        /**
         * 跳转到[追题]编辑在题目页
         */
        @JvmStatic
        fun jumpToCreateTopic(
            context: Activity,
            questionId: String,
            subject: Int,
            sourceId: String,
            sessionId: String?
        ) {
            val data = Bundle()
            data.putString("questionId", questionId)
            data.putInt("subject", subject)
            data.putInt("type", AskPageReference.TRAINING_AFTER_NEW.intValue())
            data.putBoolean("showPhoto", false)
            data.putString("sourceId", sourceId)
            // Unlike jumpToCreateTopic2, a null sessionId is still put here, so the key is present
            // with a null value.
            data.putString("sessionId", sessionId)
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                EvriRexRouter.startModule(context, "/gpthome/padphotoquestiondetail/xrsmodule", data)
            } else {
                EvriRexRouter.startModule(context, "/gpthome/photoquestiondetail/xrsmodule", data)
            }
        }

        /**
         *  打开[复述]提问输入页
         */
        @JvmStatic
        fun jumpToCreateTopic2(
            context: Context,
            sessionId: String?,
            subject: Int?
        ) {
            val data = Bundle()
            // Both extras are optional here; a missing sessionId or subject leaves its key out of
            // the bundle entirely.
            sessionId?.let {
                data.putString("sessionId", it)
            }
            subject?.let {
                data.putInt("subject", subject)
            }
            data.putInt("type", AskPageReference.MSG_RETELLING.intValue())
            data.putBoolean("showPhoto", true)
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                EvriRexRouter.startModule(context, "/gpthome/padphotoquestiondetail/xrsmodule", data)
            } else {
                EvriRexRouter.startModule(context, "/gpthome/photoquestiondetail/xrsmodule", data)
            }
        }

        @JvmStatic
        fun startMarket(context: Context){
           // Maps a channel key or a lowercased brand key to store app packages. A key can map to
           // several packages, which are tried in list order.
           val marketMap =  mapOf(
                "yyb" to listOf("com.tencent.android.qqdownloader"),	//应用宝
                "huawei" to listOf("com.huawei.appmarket"),     // 华为
                "oppo" to listOf("com.oppo.market", "com.heytap.market"),      // oppo
                "vivo" to listOf("com.bbk.appstore"),       // vivo
                "mi" to listOf("com.xiaomi.market")     //小米
            )
            val appChannel = AppBll.getInstance().appInfoEntity.appChannel
            val brandLowerCase = Build.BRAND.lowercase()
            val installedPackages =  mutableListOf<String>()
            // Channel candidates are added before brand candidates, so an installed channel store
            // wins over a brand store. If the channel and the brand are the same key, the packages
            // appear twice, which is harmless because only the first installed one is used.
            if (marketMap[appChannel] != null) {
                installedPackages.addAll(marketMap[appChannel]!!)
            }
            if (marketMap[brandLowerCase] != null) {
                installedPackages.addAll(marketMap[brandLowerCase]!!)
            }
            val marketList =  context.packageManager.getInstalledPackages(0).map { it.packageName }
            // Example: the channel maps to [A], the brand maps to [B, C], and only C is installed.
            // The candidate list is [A, B, C], and C is chosen. If none of them is installed, this
            // is null.
            val marketPkg = installedPackages.firstOrNull { marketList.contains(it) }
            // Any failure while building or starting the intent, such as no app handling the
            // market scheme, is swallowed, so the call then does nothing.
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse("market://details?id=com.evrirex.ubiqask")
                // A null package leaves the intent unrestricted, so the system picks any app that
                // handles the market scheme.
                intent.setPackage(marketPkg)
                // This flag is needed because the activity is started from the application
                // context, which has no task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.applicationContext.startActivity(intent)
            } catch (e: Exception) {
                //打开应用商店失败 可能是没有手机没有安装应用市场
            }
        }

        /**
         * 跳转错题收纳、消灭错题
         */
        @JvmStatic
        fun jumpToWrongCollectAndClearPage(context: Context?, imgs: ArrayList<EraseResultBean>, backHint: Boolean) {
            val data = Bundle()
            // putSerializable takes a Serializable, which an ArrayList is; this is why the
            // parameter is an ArrayList rather than a List.
            data.putSerializable("images", imgs)
            data.putBoolean("backHint", backHint)
            EvriRexRouter.startModule(context, "/gpthome/papererasemain/xrsmodule", data)
        }

        /**
         * 跳转多拍页处理拍照
         */
        @JvmStatic
        fun jumpToTakeCameraPage(context: Context?, cameraType: CameraPageParams, cameraOnePageParam: CameraOnePageParam) {
            val data = Bundle()
            data.putSerializable("cameraType", cameraType)
            data.putSerializable("files", cameraOnePageParam)
            // As with the two neighbouring helpers, no pad check is made here, so every device
            // uses this one route.
            EvriRexRouter.startModule(context, "/basechat/cameraMulti/xrsmodule", data)
        }

        /**
         * 跳转到题目标注页: 用于接收引导答疑、标注页
         * @param markBeans 标注数据
         * @param isExample 样例
         */
        @JvmStatic
        fun jumpToCollectErrorQuestionPage(context: Context?, markBeans: ArrayList<ErrorMarkBean>, isExample: Boolean) {
            val bundle = Bundle()
            bundle.putSerializable("data", markBeans)
            bundle.putBoolean("isExample", isExample)
            EvriRexRouter.startModule(context, "/gpthome/questionMark/xrsmodule", bundle)
        }

        /**
         * hwId has a default, but hwExpireTime after it has none, so callers must still pass
         * hwExpireTime, either by position or by name. The keys "HwId" and "HwExpireTime" start
         * with capitals, unlike the other keys here. Each of them is put only when non-null.
         */
        @JvmStatic
        fun jumpToMultiQuestionsByUrl(context: Context, uri: String, hwId:String? = null, hwExpireTime:String?, from: MultiAskPageReference) {
            val data = Bundle()
            data.putString("uri", uri)
            data.putInt("type", from.intValue())
            hwId?.let {
                data.putString("HwId", it)
            }
            hwExpireTime?.let {
                data.putString("HwExpireTime", hwExpireTime)
            }
            // This shares route selection with jumpToMultiQuestions, which can also be called with
            // a bundle built elsewhere.
            jumpToMultiQuestions(context, data)
        }

        @JvmStatic
        fun jumpToMultiQuestions(context: Context, bundle: Bundle) {
            val param = if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                "/gpthome/pad/photoMultiQuestions/xrsmodule"
            } else {
                "/gpthome/photoMultiQuestions/xrsmodule"
            }
            EvriRexRouter.startModule(context, param, bundle)
        }



    }

}
