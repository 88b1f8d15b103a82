/*
 * Holds the detail of one question-and-answer session: its ids, subject, the question and its
 * type, and optional lists of solutions, recommended questions and chat messages. It is a
 * Serializable data class, so it can be passed whole. The var fields (lastClassroomType, question,
 * wrongStatus, multiSolutionList) can be changed after it is built.
 */
package com.elbevio.ubiqask.modules.newtopic.domain

import com.elbevio.ubiqask.modules.newtopic.prepare.bean.SolutionTypeBean
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO
import java.io.Serializable

/**
 * <pre>
 *     desc   : 问答session详情，问题和解答(session)
 * </pre>
 */
data class SessionDetail(
        val psId: String,
        val sessionId: String,
        /**
         * 后台教室id，判断是否在纯黑板上
         */
        var lastClassroomType: Int,
        /**
         * 预览图的教室，如果lastClassroomType为黑板，就不显示小图了
         */
        val imgUrl: String? = null,
        /**
         * subject：1语文，2数学，4英语
         */
        val subject: Int,
        /**
         * 问题id
         */
        val questionId: String,
        /**
         * 问题
         */
        var question: String,
        /**
         * 问题类型
         */
        val questionType: Int,
        val questionLang:String,
        /**
         * 解法列表
         */
        val solutionList: ArrayList<QuestionAnswerDTO>?,
        /**
         * 推荐列表，问题明确的
         */
        val recommendQuestion: ArrayList<String>?,
        /**
         * 聊天消息列表
         */
        val messageList: ArrayList<AskMessage>?,
        /**
         * 偷懒状态，4偷懒，1是未偷懒，另有第三类3
         */
        var wrongStatus: Int?,
        /**
         * 多个解法, 要和常规解法字段互斥
         */
        var multiSolutionList: List<SolutionTypeBean>?
) : Serializable {
    /**
     * Builds an empty instance: every String is "", every Int is 0 and every nullable field is
     * null. So subject 0 is none of the codes 1, 2 or 4.
     */
    constructor() : this("", "", 0, null, 0, "", "", 0, "", null, null, null, null, null)
}
