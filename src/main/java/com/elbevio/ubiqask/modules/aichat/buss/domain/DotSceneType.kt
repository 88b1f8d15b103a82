/*
 * Scene constants whose value string matches each constant's name.
 */
package com.elbevio.ubiqask.modules.aichat.buss.domain

enum class DotSceneType(val value: String) {
    BASE("BASE"),
    TEACHING("TEACHING"),
    STORY("STORY"),
    ENCYCLOPEDIA("ENCYCLOPEDIA"),

    DICTATION("DICTATION");

    companion object {
        /**
         * The match is case-sensitive, so "story" or any unknown string yields BASE instead of
         * throwing.
         */
        fun fromValue(value: String): DotSceneType {
            return values().firstOrNull { it.value == value } ?: BASE
        }
    }
}
