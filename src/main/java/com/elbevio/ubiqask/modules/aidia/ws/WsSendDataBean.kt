/*
 * Carries one outgoing WebSocket message whose fields are all nullable; toJsonString turns it into
 * JSON text.
 */
package com.elbevio.ubiqask.modules.aidia.ws

import org.json.JSONObject

/**
 * ws发送的消息
 */
data class WsSendDataBean(
    val wsMsgId: String?,
    val sug_type: String?,
    val data: String?,
    val image_id: String?,
    val image_ids: List<String>?,
    val key: String?,
    val data_type: String?
) {
    /**
     * Each null field is skipped rather than written as null, so a message's JSON holds only the
     * keys its factory filled.
     */
    fun toJsonString(): String {
        val json = JSONObject()
        wsMsgId?.let { json.put("wsMsgId", it) }
        sug_type?.let { json.put("sug_type", it) }
        image_id?.let { json.put("image_id", it) }
        image_ids?.let { json.put("image_ids", it) }
        key?.let { json.put("key", it) }
        data_type?.let { json.put("data_type", it) }
        data?.let { json.put("data", it) }
        return json.toString()
    }
}
