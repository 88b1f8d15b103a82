/*
 * Describes a question by content and id; only subject may be null.
 */
package com.elbevio.ubiqask.modules.main.home.message.bean

data class QuestionInfo(
    //题目URL
    val content: String,
    //题目id
    val questionId: String,
    //科目
    val subject: Int?
)
