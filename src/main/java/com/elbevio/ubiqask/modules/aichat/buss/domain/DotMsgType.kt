/*
 * Enumerates seven constants, each paired with the lowercase string kept in value.
 */
package com.elbevio.ubiqask.modules.aichat.buss.domain

enum class DotMsgType(val value: String){
    MODEL_TEXT("model_text"),
    IMAGE("image"),
    GROUNDING("grounding"),
    ASR("asr"),
    ACTION("action"),
    SERVER_STATUS("server_status"),
    MATERIAL_EVENT("material_event")

}
