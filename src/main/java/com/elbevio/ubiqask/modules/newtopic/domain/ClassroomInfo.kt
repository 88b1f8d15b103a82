/*
 * Serializable data holder for one classroom session: its question, message lists, solutions,
 * explanations, step progress and status. classroomType is stored as a ClassroomType int and
 * defaults to XIAO_SI, which is 1.
 */
package com.elbevio.ubiqask.modules.newtopic.domain

import com.elbevio.ubiqask.modules.newtopic.prepare.bean.SolutionTypeBean
import com.elbevio.ubiqask.modules.topic.domain.AskMessage

import java.io.Serializable

data class ClassroomInfo(
        var classroomId: String?,
        var classroomType: Int = ClassroomType.XIAO_SI.intValue(),
        var interactionId: String?,
        var messageList: MutableList<AskMessage>?,
        var probeMessageList: MutableList<AskMessage>?,
        var question: String?,
        var questionId: String?,
        var questionIndex: Int?,
        var questionLang: String?,
        var questionType: Int?,
        var recommendQuestion: List<String>?,
        var sessionId: String?,
        var solutionList: List<Solution>?,
        var multiSolution: Int,
        var defaultSolutionType: String?,
        var multiSolutionList: List<SolutionTypeBean>?,
        var solutionStepCount: Int?,
        var status: Int,
        var stepIndex: Int?,
        var explainList: MutableList<ExplainInfo>?,
        var summarizeKnowledge: Any?,
        var summarize: String?,
        var voteType: Int?,
        var isAddWrong: Int?,
        var actionUrl: String?,
        var actionType: String
) : Serializable {

    /**
     * Properties declared in the class body are left out of equals, hashCode, toString and copy,
     * so copy() resets them to these defaults.
     */
    var lang: String? = "cn"
    /**
     * Java serialization skips this transient field, so a deserialized instance reads 0 here.
     */
    @Transient
    var restart: Int = 0
    var isFirstLoad = false
    var subject = 2
}
