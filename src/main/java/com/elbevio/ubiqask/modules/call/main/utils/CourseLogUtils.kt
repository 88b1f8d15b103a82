/*
 * Mirrors each user-action debug message to the local Loger and to the UmsAgentManager debug
 * channel under LogerTag.DEBUG_USER_ACTION_LOG, with BaseApplication's instance as context; no
 * state is kept between calls.
 */
package com.elbevio.ubiqask.modules.call.main.utils

import com.evrirex.common.base.BaseApplication
import com.evrirex.common.logerhelper.LogerTag
import com.evrirex.lib.analytics.umsagent.UmsAgentManager
import com.evrirex.lib.log.Loger
import java.util.HashMap

class CourseLogUtils {
    companion object {

        private val TAG = "CourseLogUtils"

        fun addLog(msg: String) {
            Loger.d(TAG, " msg = $msg")
            UmsAgentManager.umsAgentDebug(
                BaseApplication.getInstance(),
                LogerTag.DEBUG_USER_ACTION_LOG,
                msg
            )
        }

        /**
         * Sends the pair as a two-key map under "action" and "msg", so the analytics side gets
         * separate fields instead of one string.
         */
        fun addLog(action: String, msg: String) {
            Loger.d(TAG, "action = $action, msg = $msg")
            val map = HashMap<String, String>()
            map["action"] = action
            map["msg"] = msg
            UmsAgentManager.umsAgentDebug(
                BaseApplication.getInstance(),
                LogerTag.DEBUG_USER_ACTION_LOG,
                map
            )
        }
    }
}
