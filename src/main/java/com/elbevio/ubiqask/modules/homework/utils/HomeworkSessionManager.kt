/*
 * Keeps arbitrary objects in one process-wide map keyed by session id, shared through the
 * companion object; entries stay until removed or cleared.
 */
package com.elbevio.ubiqask.modules.homework.utils

class HomeworkSessionManager {

    companion object {
        private val sessionMap = mutableMapOf<String, Any>()

        fun putSession(sessionId: String, data: Any) {
            sessionMap[sessionId] = data
        }

        fun <T> getSession(sessionId: String): T? {
            return sessionMap[sessionId] as? T
        }

        fun removeSession(sessionId: String) {
            sessionMap.remove(sessionId)
        }

        fun clearAll() {
            sessionMap.clear()
        }
    }
}
