/*
 * Command record keyed by msgId whose type holds one of the companion string constants; data class
 * equality, hashCode and copy use only msgId, type and content.
 */
package com.elbevio.ubiqask.modules.main.home.chatdot.bean

data class DotCommandMessage(
    val msgId: String,
    var type: String,
    val content: String,
) {
    companion object {
        const val TYPE_PRE_STUDY = "pre_study"
        const val TYPE_STUDY = "study"
        const val TYPE_PRACTICE = "practice"
        const val TYPE_QUIT = "quit"
        const val TYPE_ACTION = "action"
        const val TYPE_SENSITIVE = "sensitive"
        const val TYPE_SUBTITLES = "subtitles"
        const val TYPE_PRE_PRACTICE = "pre_practice"
        const val TYPE_LOGIN = "login"
        const val TYPE_DISABLE = "disable"
    }

    /**
     * Kept out of equality and marked transient, so serializers that honor transient fields skip
     * it.
     */
    @Transient
    var needShowAction = false
}
