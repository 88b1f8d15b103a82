/*
 * Logs a message under the time tag with the current epoch milliseconds and the gap since the
 * previous log call.
 */
package com.elbevio.studentclaw.common.utils

import com.elbevio.studentclaw.ClawConstants
import com.evrirex.lib.log.Loger

object ClawTimeLoger {
    /**
     * Set when the object first loads, so the first gap counts from then.
     */
    private var mLastTime = System.currentTimeMillis()
    fun log(content: String) {
        val curTime = System.currentTimeMillis()
        val diffTime = curTime - mLastTime
        Loger.d(ClawConstants.TAG_TIME, "${curTime} ${diffTime}  ${content}  ")
        mLastTime = curTime
    }
}
