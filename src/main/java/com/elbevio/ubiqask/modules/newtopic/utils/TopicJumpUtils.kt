/*
 * Navigation helpers that pack arguments into a Bundle and hand them to EvriRexRouter module
 * routes or to AskJumpUtils, for the classroom page, the photo question detail page and the
 * multi-question pages. The methods keep no shared state and do not depend on each other, so they
 * can be called in any order.
 */
package com.elbevio.ubiqask.modules.newtopic.utils

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.elbevio.ubiqask.modules.domain.MultiAskPageReference
import com.elbevio.ubiqask.modules.utils.AskJumpUtils
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import kotlin.jvm.JvmStatic

class TopicJumpUtils {
    companion object {
        /**
         * 跳转到课堂页
         *
         * @param sessionId 讲次id
         * @param from      拍照入口 页面类型
         * @param type2     拍照类型
         */
        fun startClassroom(
            context: Context?,
            sessionId: String?,
            classroomType: Int,
            from: Int = 0,
            solutionType: String? = null,
            type2: Int = 0,
            isReport: Boolean = true) {
            // Keys are plain string literals, so the receiving module must read the same names; a
            // null sessionId or solutionType is stored as a null entry rather than skipped.
            val bundle = Bundle().apply {
                putString("sessionId", sessionId)
                putInt("classroomType", classroomType)
                putString("solutionType", solutionType)
                putInt("from", from)
                putInt("type2", type2)
                putBoolean("isReport", isReport)
            }
            // When the defaults are used, the bundle carries from=0, type2=0 and isReport=true.
            EvriRexRouter.startModule(context, "/gpthome/classroom/xrsmodule", bundle)
        }

        /**
         * 跳转问题详情页
         *
         * @param from      拍照入口 页面类型
         */
        @JvmStatic
        fun jumpToQuestion(context: Context, sessionId: String, uri: String?, from: Int) {
            val bundle = Bundle().apply {
                putString("sessionId", sessionId)
                putString("uri", uri)
                // Unlike startClassroom, the entry page type goes under the key "type", not
                // "from".
                putInt("type", from)
                // TextUtils.isEmpty treats both null and "" as empty, so showPhoto is only present
                // for a non-empty uri and is otherwise absent rather than false.
                if (!TextUtils.isEmpty(uri)) {
                    putBoolean("showPhoto", true)
                }
            }
            // The same bundle goes to either route; the pad detail page is used only when the pad
            // rules report that this page supports pad for the given context.
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                EvriRexRouter.startModule(context, "/gpthome/padphotoquestiondetail/xrsmodule", bundle)
            } else {
                EvriRexRouter.startModule(context, "/gpthome/photoquestiondetail/xrsmodule", bundle)
            }
        }

        /**
         * 通过url解析条目跳转问题详情页
         */
        @JvmStatic
        fun jumpToMultiQuestionsByUrl(context: Context, uri: String, from: MultiAskPageReference) {
            // The two middle arguments are always passed as null here.
            AskJumpUtils.jumpToMultiQuestionsByUrl(context, uri, null, null, from)
        }

        /**
         * 通过图片ID跳转问题详情页
         *
         * @param imageId 图片ID
         */
        @JvmStatic
        fun jumpToMultiQuestionsByImageId(context: Context, imageId: String, from: MultiAskPageReference, hwId: String? = null) {
            val bundle = Bundle().apply {
                putString("imageId", imageId)
                // The reference is stored as its intValue() under "type".
                putInt("type", from.intValue())
                // HwId is added only when non-null; an empty string is still stored.
                hwId?.let {
                    putString("HwId", it)
                }
            }
            AskJumpUtils.jumpToMultiQuestions(context, bundle)
        }
    }
}
