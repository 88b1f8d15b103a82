package com.elbevio.ubiqask.modules.exerciseprecision.bean.events

import com.elbevio.ubiqask.modules.exerciseprecision.main.QuestionAnswerBean

/**
 * 答题页面-补充问题
 */
data class AnswerProvideEvent (val answer: QuestionAnswerBean)
