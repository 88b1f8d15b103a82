/*
 * Lists the scene kinds by their string value and maps strings back to a kind.
 */
package com.elbevio.ubiqask.modules.aidia.domain

/**
 * AIDIA 场景类型
 */
enum class AiDiaSceneType(val value: String) {
    BASE("BASE"),
    LEARNING_ANALYSIS("LEARNING_ANALYSIS"),
    MATERIAL_COLLECTION("MATERIAL_COLLECTION"),
    QUESTIONNAIRE_COLLECTION("QUESTIONNAIRE_COLLECTION");

    companion object {
        fun fromValue(value: String): AiDiaSceneType {
            // Any value that matches no entry, including one that differs only in case, falls back
            // to BASE instead of failing.
            return entries.find { it.value == value } ?: BASE
        }
    }

}
