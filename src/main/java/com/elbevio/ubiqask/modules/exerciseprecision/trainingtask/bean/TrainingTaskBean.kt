/*
 * Holds one training task with every field nullable; chapterList and knowledgeList carry the
 * element types that the chapter and knowledge row adapters bind.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.trainingtask.bean

data class TrainingTaskBean(
    val chapterId: String?,
    val chapterList: List<TrainingTaskChapterBean>?,
    val content: String?,
    val correctionType: Int?,
    val createdAt: String?,
    val deployTime: String?,
    val expireTime: String?,
    val gtpId: String?,
    val hwId: String?,
    val hwTitle: String?,
    val hwType: Int?,
    val knowledgeList: List<Knowledge>?,
    val minQuesionNum: Int?,
    val sessionId: String?,
    val subject: Int?,
    val submitTime: String?,
    val updatedAt: String?,
    val userId: String?
)
