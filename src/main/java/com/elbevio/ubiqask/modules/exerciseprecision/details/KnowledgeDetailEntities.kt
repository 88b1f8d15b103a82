/*
 * Holds the data for one knowledge-point detail page: mastery and practice figures, the point's
 * ids and name, its videos, examples, related exam points and subject. Every field is nullable,
 * and the detail fragment treats a null subjectId as 0 when it tracks events.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.details

import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeBean
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeExampleBean
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeVideoBean
import com.elbevio.ubiqask.modules.main.home.training.TrainingRecord

data class KnowledgeDetailEntities(
    var masterScore: Int?,
    var correctRatio: Float?,
    var practiceList: List<TrainingRecord>?,
    var practiceNum: Int?,
    var examination: Int?,
    var difficulty: Int?,
    var frequency: String?,
    var kpId: String?,
    var knowledgeName: String?,
    val videoInfo: List<KnowledgeVideoBean>?,
    var exampleList: List<KnowledgeExampleBean>?,
    var knowledgeId: String?,
    var gtpId: String?,
    var examKnowledgeList: List<KnowledgeBean>?,
    var subjectId: Int?
)
