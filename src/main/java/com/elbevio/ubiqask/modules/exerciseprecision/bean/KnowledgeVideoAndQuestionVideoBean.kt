/*
 * Serializable question-and-knowledge-video record; among the constructor fields, only studyStatus
 * can change.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.bean

import java.io.Serializable

data class KnowledgeVideoAndQuestionVideoBean(
    val diffType: Int?,
    val duration: Int?,
    val questionId: String?,
    val `question`: String?,
    val knowledgeId: String?,
    val knowledgeName: String?,
    val resourceId: String?,
    val sessionId: String?,
    var studyStatus: Int?,
) : Serializable {
    /**
     * Declared outside the constructor, so equals and copy ignore it; it starts null.
     */
    var questionTitle: String? = null
}
