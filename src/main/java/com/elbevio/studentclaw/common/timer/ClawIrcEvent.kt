/*
 * Holds a reminder IRC message and parses it from JSON, returning null instead of throwing when
 * the message cannot be used.
 */
package com.elbevio.studentclaw.common.timer

import org.json.JSONObject

/**
 * ReminderTaskIrc 事件数据
 */
data class ClawIrcEvent(
    val type: String,
    val reminderId: String,
    val action: IrcAction,
    val title: String
) {
    companion object {
        fun fromJson(json: JSONObject): ClawIrcEvent? {
            val type = json.optString("type")
            val reminderId = json.optString("reminderId")
            val actionStr = json.optString("action")
            val title = json.optString("title", "")
            // optString gives an empty string for an absent key, so a missing type, reminderId or
            // action rejects the message, while title alone may be empty.
            if (type.isEmpty() || reminderId.isEmpty() || actionStr.isEmpty()) {
                return null
            }
            // An action string that IrcAction does not recognize also yields null.
            val action = IrcAction.fromString(actionStr) ?: return null
            return ClawIrcEvent(type, reminderId, action, title)
        }
    }
}
