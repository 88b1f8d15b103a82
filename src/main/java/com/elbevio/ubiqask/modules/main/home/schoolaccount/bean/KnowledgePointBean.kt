/*
 * Describes one knowledge point within a chapter, with its error rate, question count and
 * per-student answers as KPStudent entries.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.bean

/**
 * Only chapterId is non-null; every other field may be absent.
 */
data class KnowledgePointBean(
    /**章节id*/
    val chapterId: String,
    /**章节名称*/
    val chapterName: String?,
    /**错误率*/
    val errorRate: Float?,
    /**知识点id*/
    val kpId: String?,
    /**知识点名称*/
    val kpName: String?,
    /**试卷涉及题量*/
    val practiceNum: Int?,
    /**学生答题情况*/
    val students: List<KPStudent>?
)
