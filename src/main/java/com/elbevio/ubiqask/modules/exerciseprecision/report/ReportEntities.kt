/*
 * Holds the data for one report in a single data class. Every field is nullable and mutable, so
 * any part may be absent and fields can be reassigned after construction.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.report

import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeExampleBean
import com.elbevio.ubiqask.modules.exerciseprecision.bean.KnowledgeVideoBean
import com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges.KnowledgeEntity

/**
 * The knowledge list uses the same KnowledgeEntity type that ReportKnowledgeAdapter binds, and
 * isFinished is an Int rather than a Boolean.
 */
data class ReportEntities(var knowledgeProgress: List<KnowledgeEntity>?,
                          var allProgress: AllProgress?,
                          var progress: String?,
                          var message: String?,
                          var activityMessage: String?,
                          var practiceList: List<ReportPractice>?,
                          var exampleList: List<KnowledgeExampleBean>?,
                          var videoList: List<KnowledgeVideoBean>?,
                          var hwId: String?,var isFinished: Int?)
