/*
 * Lists the pages an ask can be opened from, each with an integer code that intValue returns so
 * callers can pass that number on instead of the enum.
 */
package com.elbevio.ubiqask.modules.domain

enum class AskPageReference(private val value: Int) {
    /**
     *  拍照页
     */
    DEFAULT(1),

    /**
     *  范例页
     */
    SAMPLE(2),

    /**
     *  历史页
     */
    HISTORY(3),

    /**
     *  复习页、答疑详情页、消息详情页（只显示1种答案Tab 订正讲解）
     */
    REVIEW(4),

    /**
     *  系统练
     */
    TRAINING(5),

    /**
     *  （答疑详情点击重新问题后）解题问题页、消息详情
     */
    REITERATE(6),

    /**
     *  消息转述
     */
    MSG_RETELLING(6),

    /**
     *  系统练再次问同种变式题
     */
    TRAINING_AFTER_NEW(7),
    /**
     *  知识精讲体验问题
     */
    KNOWLEDGE_EXAMPLE(8);

    /**
     * 获取来源
     */
    fun intValue() = value

}
