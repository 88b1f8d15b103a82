/*
 * Describes one question example under a knowledge point, with nullable fields; only diffType and
 * diffTypeValue are fixed after construction.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.bean

data class KnowledgeExampleBean(
    val diffType: Int?,
    val diffTypeValue: String?,
    var duration: Int?,
    var `question`: String?,
    var questionId: String?,
    var resourceId: String?,
    var sessionId: String?,
    var isFinishLearn: Int?,
    var knowledgeName: String?,  //知识点名称
    var studyStatus: Int?,
    )
