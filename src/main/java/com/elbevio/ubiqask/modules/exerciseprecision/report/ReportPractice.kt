/*
 * Carries one answered practice question as a data class whose fields are all nullable and
 * mutable, so equals and copy cover every field.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.report

/**
 * isCorrect is held as an Int, and startTime and submitTime as Long values, rather than Boolean or
 * date types.
 */
data class ReportPractice(var answer: String?,
                          var correctAnswer: String?,
                          var createdAt: String?,
                          var gradeId: Int?,
                          var groupId: String?,
                          var id: Int?,
                          var isCorrect: Int?,
                          var kpId: String?,
                          var question: String?,
                          var questionId: String?,
                          var recordId: String?,
                          var sessionId: String?,
                          var startTime: Long?,
                          var submitTime: Long?,
                          var userId: String?)
