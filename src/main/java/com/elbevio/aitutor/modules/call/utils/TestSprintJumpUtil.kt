/*
 * A process-wide singleton that keeps the last conversation id and intent id and opens routed
 * pages through EvriRexRouter. The ids are stored by the setters and read only in createUrl, so
 * they must be set before a URL is built. The public gotoSprintH5Page puts a fixed URL under "url"
 * and passes it to the private overload, which starts the h5topic route.
 */
package com.elbevio.aitutor.modules.call.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.evrirex.lib.log.Loger
import com.evrirex.lib.xesrouter.route.EvriRexRouter

object TestSprintJumpUtil {
    private var mConversationId = ""
    private var mIntentId = ""
    val TAG = "TestSprintJumpUtil"

    /**
     * 设置 conversation id
     */
    fun setConversationId(conversationId: String?) {
        Loger.d(TAG, "setConversationId: $conversationId")
        // A null argument keeps the previous id, and the id starts as "". Only a non-null value
        // replaces it.
        conversationId?.run {
            mConversationId = conversationId
        }
    }

    /**
     * 设置 intent id
     */
    fun setIntentId(intentId: String?) {
        Loger.d(TAG, "setIntentId: $intentId")
        intentId?.run {
            mIntentId = intentId
        }
    }

    /**
     * 设置页面
     */
    fun gotoSettings(activity: Activity) {
        val bundle = Bundle()
        EvriRexRouter.startModule(activity, "/gptcall/skin/xrsmodule", bundle)
    }

    /**
     * 跳转到test 或者 sprint 页面
     */
    fun gotoSprintH5Page(activity: Activity) {
        val bundle = Bundle()
        bundle.putString(
            "url",
            "https://test-exercises.example/exercises/#/evaluation?paper_uuid=1&task_uuid=1&type=4"
        )
        gotoSprintH5Page(activity, bundle)
    }

    /**
     * 创建url
     */
    private fun createUrl(
        urlStr: String,
        type: Int,
        id: String?,
        paperUuid: String?,
        taskUuid: String?,
        parentId: String?,
        next: String?,
        progressFull: Int,
        isFirst: Int?,
        subjectId: String?,
    ): String {
        // A "?" is always appended, so urlStr must not already carry a query. Values are appended
        // as given, with no URL encoding.
        val url = Uri.parse(urlStr).toString()
        val sb = java.lang.StringBuilder(url)
        sb.append("?")
        // Kotlin's vararg append writes each argument in turn, so a null id, paperUuid, taskUuid,
        // parentId or next appears as the text null.
        sb.append("type=", type)
        sb.append("&")
        sb.append("id=", id)
        sb.append("&")
        sb.append("paper_uuid=", paperUuid)
        sb.append("&")
        sb.append("task_uuid=", taskUuid)
        sb.append("&")
        sb.append("intent_id=", mIntentId)
        sb.append("&")
        sb.append("conversation_id=", mConversationId)
        sb.append("&")
        sb.append("parent_id=", parentId)
        sb.append("&")
        sb.append("next=", next)
        sb.append("&")
        sb.append("full_progress=", progressFull)
        // Only isFirst and subjectId are left out when null. With ids "i"/"c", type 4, id "7",
        // paperUuid "a", taskUuid "b", parentId "p", next "n", progressFull 1 and both optionals
        // null, the result is
        // base?type=4&id=7&paper_uuid=a&task_uuid=b&intent_id=i&conversation_id=c&parent_id=p&next=n&full_progress=1.
        isFirst?.run {
            sb.append("&")
            sb.append("is_first=", isFirst)
        }
        subjectId?.run {
            sb.append("&")
            sb.append("subject_id=", subjectId)
        }
        return sb.toString()
    }

    private fun gotoSprintH5Page(activity: Context, bundleParams: Bundle) {
        val bundle = Bundle()
        // The router gets a new Bundle holding copies of the entries, not the caller's instance.
        bundle.putAll(bundleParams)
        Loger.d(TAG, "gotoSprintH5Page: ${bundleParams.getString("url")}")
        EvriRexRouter.startModule(activity, "/gptcall/h5topic/xrsmodule", bundle)
    }

    fun gotoMainPage(activity: Context) {
        EvriRexRouter.startModule(activity, "/gptcall/testsprint/xrsmodule")
    }
}
