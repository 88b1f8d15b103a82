/*
 * Holds one message with its type, ids, action, scene, status and payload, and tells whether it
 * belongs to the framework layer.
 */
package com.elbevio.ubiqask.modules.aichat.buss.domain.msg

import android.text.TextUtils
import com.elbevio.ubiqask.modules.aichat.buss.domain.DotSceneType

data class DotMsg(
    val msg_type: String?///消息类型
    , val msg_id: String?///本次消息的id
    , val interaction_id: String?, ///多轮会话id
    val action: String,
    val scene_type: String?,
    val status: String?,
    val data: DotMsgData?
) {
    /**
     * Declared in the body, so it defaults to false and is left out of equals, hashCode, copy and
     * the generated toString.
     */
    var isFromRtc = false
    /**
     * True when scene_type is null, empty, or equals DotSceneType.BASE.value.
     */
    fun isFrameworkMsg(): Boolean {
        return scene_type.isNullOrEmpty() || TextUtils.equals(scene_type, DotSceneType.BASE.value)
    }

    fun isDebugMsg(): Boolean {
        return false
    }

    override fun toString(): String {
        return "DotMsg(msg_type=$msg_type,scene_type=$scene_type, status=$status, data=$data, msg_id=$msg_id, interaction_id=$interaction_id" + ", action='" + action + "' )"
    }

}
