/*
 * Holds the result of a submitted answer: the reference answers, whether it was correct, a message
 * and session data. Further fields are declared in the body and are set after construction.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeVideoBean

data class QuestionAnswerBean(
    var correctAnswer: List<String>?,//参考答案
    var message: String?,//文案
    var isCorrect: Int?,//是否正确
    var explainSessionId: String?,
    var lastClassroomType: Int?,//  上次讲题助教  1：小思 2：小智
    var videoRecommend: KnowledgeVideoBean?=null,
    var endGroup: Int? = 0,//错题本消息结束语
    var toast: String? = null,//错题本消息结束语
    var minQuestionNum: Int? = null,//玩电脑阈值
) {
    /**
     * Properties declared in the body are left out of the data class equals, hashCode, copy and
     * toString.
     */
    var csId: String? = null//sessionId
    var isFinished: Int? = null//0:答题未结束，1：答题已结束
    var psId: String? = null
    /**
     * Marks the backing field transient, so serializers that skip transient fields leave out
     * myAnswer.
     */
    @Transient
    var myAnswer: List<String>? = null//我的答案
    var recordId: String? = null
    var teacherType: Int? = null

}
