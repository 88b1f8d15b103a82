/*
 * Opens homework screens through EvriRexRouter by module path, passing their arguments in a
 * Bundle. Every method builds a fresh Bundle and puts the homework id under PARAM_HOMEWORK_ID.
 * Where the page needs it, the method also adds an int under PARAM_HOMEWORK_TYPE, then calls
 * startModule with the caller's context. The target pages read these same keys, so a key or path
 * changed here must also change on the receiving side.
 */
package com.elbevio.ubiqask.modules.homework.utils

import android.content.Context
import android.os.Bundle
import com.elbevio.ubiqask.modules.homework.HomeworkConstants
import com.evrirex.lib.xesrouter.route.EvriRexRouter

class HomeworkJumpUtils {

    companion object {

        /**
         * Composition homework opens its own detail page with only the id. Every other type opens
         * the shared commondetail page and also carries the type, so a type not equal to
         * HOMEWORK_INT_TYPE_COMPOSITION arrives there with both values.
         */
        @JvmStatic
        fun jumpToHomeworDetail(context: Context, type: Int, hwId: String) {
            // 作文作业进入单独的详情页
            if (type == HomeworkConstants.HOMEWORK_INT_TYPE_COMPOSITION) {
                val bundle = Bundle()
                bundle.putString(HomeworkConstants.PARAM_HOMEWORK_ID, hwId)
                EvriRexRouter.startModule(context, "/gpthome/homework/compositiondetail/xrsmodule", bundle)
            } else {
                val bundle = Bundle()
                bundle.putInt(HomeworkConstants.PARAM_HOMEWORK_TYPE, type)
                bundle.putString(HomeworkConstants.PARAM_HOMEWORK_ID, hwId)
                EvriRexRouter.startModule(context, "/gpthome/homework/commondetail/xrsmodule", bundle)
            }
        }


        @JvmStatic
        fun jumpToHomeworkList(context: Context) {
            // The list page gets an empty Bundle, so no arguments are passed to it.
            val bundle = Bundle()
            EvriRexRouter.startModule(context, "/gpthome/homeworklist2/xrsmodule", bundle)
        }



        @JvmStatic//结果页面
        fun jumpToHomeworkResult(context: Context, type: Int, hwId: String?) {
            val bundle = Bundle()
            bundle.putInt(HomeworkConstants.PARAM_HOMEWORK_TYPE, type)
            // hwId may be null here; putString stores the null as is, and the result page reads
            // back null for the id.
            bundle.putString(HomeworkConstants.PARAM_HOMEWORK_ID, hwId)
            EvriRexRouter.startModule(context, "/gpthome/homeworkresult/xrsmodule", bundle)

        }

        @JvmStatic//选择页面
        fun jumpToHomeworkCompositionSelect(context: Context, type: Int, hwId: String?) {
            val bundle = Bundle()
            bundle.putInt(HomeworkConstants.PARAM_HOMEWORK_TYPE, type)
            // As with the result page, a null hwId is stored unchanged and read back as null by
            // the select page.
            bundle.putString(HomeworkConstants.PARAM_HOMEWORK_ID, hwId)
            EvriRexRouter.startModule(context, "/gpthome/homework/imageselect/xrsmodule", bundle)

        }


        @JvmStatic//听写
        fun jumpToHomeworkDictate(context: Context,hwId: String) {
            val bundle = Bundle()
            bundle.putString(HomeworkConstants.PARAM_HOMEWORK_ID, hwId)
            EvriRexRouter.startModule(context, "/gpthome/homework/dictate/xrsmodule", bundle)

        }

        @JvmStatic//背诵
        fun jumpToRecite(context: Context,hwId: String) {
            val bundle = Bundle()
            bundle.putString(HomeworkConstants.PARAM_HOMEWORK_ID, hwId)
            EvriRexRouter.startModule(context, "/gpthome/homework/reciter/xrsmodule", bundle)
        }

        @JvmStatic//诗词
        fun jumpToPoetry(context: Context,hwId: String) {
            val bundle = Bundle()
            // Poetry, dictation confirmation and composition capture all open the same
            // takepictures module, and the fixed type put here is what tells that page which flow
            // it is in.
            bundle.putInt(HomeworkConstants.PARAM_HOMEWORK_TYPE, HomeworkConstants.HOMEWORK_INT_TYPE_POETRY)
            bundle.putString(HomeworkConstants.PARAM_HOMEWORK_ID, hwId)
            EvriRexRouter.startModule(context, "/gpthome/homework/takepictures/xrsmodule", bundle)

        }

        @JvmStatic//听写确认页面
        fun jumpToDictationComfirmPage(context: Context,hwId: String) {
            val bundle = Bundle()
            bundle.putInt(HomeworkConstants.PARAM_HOMEWORK_TYPE, HomeworkConstants.HOMEWORK_INT_TYPE_DICTATION)
            bundle.putString(HomeworkConstants.PARAM_HOMEWORK_ID, hwId)
            EvriRexRouter.startModule(context, "/gpthome/homework/takepictures/xrsmodule", bundle)

        }

        @JvmStatic//跳转背诵结果页面
        fun jumpToReciteResult(context: Context, homeworkId: String, recordedSeconds: Long) {
            val bundle = Bundle()
            bundle.putString(HomeworkConstants.PARAM_HOMEWORK_ID, homeworkId)
            // The recording length uses the literal key "recorded_seconds" rather than a
            // HomeworkConstants key, so the result page must read that exact string.
            bundle.putLong("recorded_seconds", recordedSeconds)
            EvriRexRouter.startModule(context, "/gpthome/homework/reciteresult/xrsmodule", bundle)

        }

        @JvmStatic//作文拍照页面
        fun jumpToCompositionTake(context: Context, hwId: String?) {
            val bundle = Bundle()
            bundle.putInt(HomeworkConstants.PARAM_HOMEWORK_TYPE, HomeworkConstants.HOMEWORK_INT_TYPE_COMPOSITION)
            bundle.putString(HomeworkConstants.PARAM_HOMEWORK_ID, hwId)
            EvriRexRouter.startModule(context, "/gpthome/homework/takepictures/xrsmodule", bundle)

        }
    }

}
