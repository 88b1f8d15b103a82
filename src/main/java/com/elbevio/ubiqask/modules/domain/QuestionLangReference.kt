package com.elbevio.ubiqask.modules.domain

/**
 * The stored string is the language tag itself, except DEFAULT, which means the input is left
 * unchanged.
 */
enum class QuestionLangReference(private val value: String) {
    DEFAULT("DEFAULT"),  // 不做任何变化 ，输入什么就是什么（英文输入英文，中文输入中文）
    ZH("zh"),        //语音转文本为中文  文本转语音为中文
    EN("en");        //语音转文本为英文  文本转语音为英文

    /**
     * 问题语言属性
     */
    fun value() = value
}
