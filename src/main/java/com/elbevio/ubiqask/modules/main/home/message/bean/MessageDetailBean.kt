/*
 * Holds the full detail of one message, keyed by fbId like Message, but with every field non-null,
 * including the nested QuestionInfo and the hasJumpButton and hasQuestionInfo flags.
 */
package com.elbevio.ubiqask.modules.main.home.message.bean

data class MessageDetailBean(
        //反馈信息
        val content: String,
        //消息id
        val fbId: String,
        //反馈类型
        val feedbackType: String,
        //是否显示跳转table栏
        val hasJumpButton: Boolean,
        //是否显示问题信息
        val hasQuestionInfo: Boolean,
        //完成时间
        val processedAt: String,
        //任务状态
        val processedDetail: String,
        val teacherType:Int,
        val questionInfo: QuestionInfo,
        //反馈内容对应的id
        val sessionId: String,
        val type: Int
)
