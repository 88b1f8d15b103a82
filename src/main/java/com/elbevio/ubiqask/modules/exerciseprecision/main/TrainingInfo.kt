/*
 * Groups eighteen nullable, mutable values into one data class, so every read must handle null,
 * and equals, hashCode and copy cover all eighteen properties.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.main

data class TrainingInfo(
  var message: String?,
  var sessionId: String?,
  var sessionNum: Int?,
  var practiceMode: String?,
  var startTime: Long?,
  var questions: TrainingQuestionEntity?,
  var stop: Int?,
  var hwId: String?,
  var answerCardList: List<AnswerCardBean>?,
  var showNo: Int?,
  var endGroup: Int?,
  var isFinished: Int?,
  var totalQuestionNum: Int?,
  var topicEnName: String?,
  var subject: Int?,
  var recordId: String?,
  var interactionId: String?,
  var genId: String?,
)
