/*
 * Holds, for the whole process, the current homework id and its session id. Switching to a
 * different homework id clears the stored session, and getSessionId returns the session only when
 * the given id matches.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.trainingtask

object HomeWorkConfig {

    private var hwId: String? = null
    private var sessionId: String? = null

    var topPage: HwPageFrom? = null
    var currentPage: String? = null

    fun setHwId(hwId: String?) {
        if (hwId != this.hwId) {
            clearData()
        }
        this.hwId = hwId
    }

    fun getHwId() = hwId

    fun clearData() {
        hwId = null
        sessionId = null
    }

    fun setSessionId(hwId: String?, sessionId: String?) {
        if (hwId != this.hwId) {
            clearData()
        }
        this.hwId = hwId
        this.sessionId = sessionId
    }

    /**
     * A mismatched id, or no stored id, gives null.
     */
    fun getSessionId(hwId: String?) = if (hwId == this.hwId) sessionId else null

}
