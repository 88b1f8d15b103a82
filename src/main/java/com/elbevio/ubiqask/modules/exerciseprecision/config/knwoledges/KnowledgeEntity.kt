/*
 * Holds one knowledge point as a Serializable data class whose children list nests entities of the
 * same type into a tree, with current and last progress and score values side by side. Constructor
 * values, including the selection and expansion flags, take part in equals, copy and
 * serialization, but the three body properties do not.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges

import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeVideoAndQuestionVideoBean
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeVideoBean
import java.io.Serializable

/**
 * 知识点实体
 */
data class KnowledgeEntity(
    var chapterId: String?,
    var chapterName: String?,
    var chapterSecondName: String?,
    var children: List<KnowledgeEntity>?,
    var gradeId: Int?,
    var id: String?,
    var level: Int?,
    var orderNum: Int?,
    var hasQuestion: Int?,
    var name: String?,
    var parentId: String?,
    var semester: String?,
    var textbook: String?,
    var progress: Float?,
    var lastProgress: Float?,
    var lastMasterScore: Int?,
    var masterScore: Int?,
    var practiceTime: Int?,
    /** 是否选择 */
    var isSelect: Boolean = false,
    /** 当前节点知识点是否展开 */
    var isExpand: Boolean = false,
    /** 难易程度 */
    var difficulty: Int? = 0,
    /** 考试重点频率 */
    var frequency: String?,
    /** 徽章等级 */
    var medalLevel: Int?,
    /** 掌握情况 */
    var prepareLevel: Int?,
    var textbookId: String?,
    /** 题目视频列表 */
    var questionList: List<KnowledgeVideoAndQuestionVideoBean>?,
    /** 讲义视频列表 */
    var videoList: List<KnowledgeVideoBean>?,
    var examKnowledgeList: List<ExamKnowledge>?,
    // 知识点编外属性
    /** 知识点学习状态 */
    var learningState: Int?
) : Serializable {

    /** 当前小节知识点是否展开 */
    @Transient
    var isSampleExpand: Boolean = false
    /** 存储状态的index */
    @Transient
    var sortIndex: Int = 0
    /**
     * Like the two fields above, practiceMode is skipped by Java serialization and comes back null
     * after a round trip; copy() also leaves it null because it is outside the constructor.
     */
    @Transient
    var practiceMode: String? = null
}
