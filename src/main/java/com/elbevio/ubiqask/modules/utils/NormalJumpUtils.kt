/*
 * Navigation helpers that open screens in one of two ways: an explicit Intent naming the target
 * Activity, or EvriRexRouter with a route path and a Bundle. Each method only packs its arguments
 * under fixed keys and starts the target. Those key strings are the contract with the receiving
 * screen, so renaming one here without changing the reader silently drops the value.
 */
package com.elbevio.ubiqask.modules.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.elbevio.ubiqask.modules.aichat.buss.AiVideoChatActivity
import com.elbevio.ubiqask.modules.errorcollect.QuestionManuallyMarkActivity
import com.elbevio.ubiqask.modules.main.home.chatdot.ChatDotActivity
import com.elbevio.ubiqask.modules.metahome.QuestionSampleActivity
import com.evrirex.lib.xesrouter.route.EvriRexRouter

class NormalJumpUtils {
    companion object {

        @JvmStatic
        fun jumpToErrorMarkSuccess(context: Context?, subjectId: Int, count: Int) {
            val bundle = Bundle()
            bundle.putInt("count", count)
            bundle.putInt("subjectId", subjectId)
            EvriRexRouter.startModule(context, "/gpthome/questionMarkSuccess/xrsmodule", bundle)
        }

        /**
         * Started for a result, so the calling Activity receives the outcome in onActivityResult
         * under requestCode; isOriginImage is false when callers omit it.
         */
        @JvmStatic
        fun jumpToManuallyMarkSuccess(
            context: Activity,
            requestCode: Int,
            images: ArrayList<String>, isOriginImage: Boolean = false
        ) {
            val intent = Intent().apply {
                putStringArrayListExtra("images", images)
                putExtra("isOriginImage", isOriginImage)
                setClass(context, QuestionManuallyMarkActivity::class.java)
            }
            context.startActivityForResult(intent, requestCode)
        }

        @JvmStatic
        fun jumpToSample(context: Activity, type: Int = 0) {
            val intent = Intent().apply {
                putExtra("type", type)
                setClass(
                    context,
                    QuestionSampleActivity::class.java
                )
            }
            context.startActivity(intent)
        }


        @JvmStatic
        fun jumpToSimpleChat(context: Activity, message: String) {
            val intent = Intent().apply {
                // Simple chat passes its message under the key constant ChatDotActivity defines,
                // while the video chat below uses the literal key data.
                putExtra(ChatDotActivity.PARAM_LLM_MESSAGE, message)
                setClass(
                    context,
                    ChatDotActivity::class.java
                )
            }
            context.startActivity(intent)
        }

        @JvmStatic
        fun jumpToVideoChat(context: Activity, message: String) {
            val intent = Intent().apply {
                putExtra(
                    "data",
                    message
                )
                setClass(
                    context,
                    AiVideoChatActivity::class.java
                )
            }
            context.startActivity(intent)
        }

        /**
         * Both bind helpers open the same /login/bindAccount route, and the type value tells them
         * apart: 2 here, 1 in jumpToBindPhoneNum. phoneNum may be null, which stores a null string
         * under phoneNumber.
         */
        @JvmStatic
        fun jumpToBindStudentId(context: Activity, phoneNum: String?) {
            val bundle = Bundle()
            bundle.apply {
                putInt(
                    "type",
                    2
                )
                putString(
                    "phoneNumber",
                    phoneNum
                )
            }
            EvriRexRouter.startModule(
                context,
                "/login/bindAccount",
                bundle
            )
        }

        @JvmStatic
        fun jumpToBindPhoneNum(context: Activity) {
            val bundle = Bundle()
            bundle.apply {
                putInt(
                    "type",
                    1
                )
            }
            EvriRexRouter.startModule(
                context, "/login/bindAccount", bundle
            )
        }
    }
}
