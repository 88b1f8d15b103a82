/*
 * Converts a plan item into a TaskItemBean. The interactionType picks the H5 page URL and page
 * type, and the interaction id is passed as the paperId query parameter.
 */
package com.elbevio.studentclaw.taskmanager.model

import com.elbevio.studentclaw.common.WebConstants

data class PlanTaskBean(
    val interactionId: String = "",
    val interactionType: String = "",
    val title: String = ""
) {
    fun toTaskItemBean(): TaskItemBean {
        // LEARNING_PLAN and HOMEWORK_ANALYSIS share the analysis URL. Any unmatched type gets an
        // empty URL and COMMON_PAGE.
        val (fullUrl, pageType) = when (interactionType) {
            "LEARNING_PLAN" -> Pair("${WebConstants.H5_WORK_ANALYSIS}?paperId=$interactionId", TaskPageType.ANALYSIS_PAGE)
            "HOMEWORK_ANALYSIS" -> Pair("${WebConstants.H5_WORK_ANALYSIS}?paperId=$interactionId", TaskPageType.ANALYSIS_PAGE)
            "HOMEWORK_REVIEW" -> Pair("${WebConstants.H5_WORK_CORRECTION}?paperId=$interactionId", TaskPageType.HOMEWORK_PAGE)
            else -> Pair("", TaskPageType.COMMON_PAGE)
        }
        // The page type is stored as its integer code, and allowMini keeps its default of true.
        return TaskItemBean(
            taskId = interactionId,
            title = title,
            fullUrl = fullUrl,
            taskType = interactionType,
            pageType = pageType.value
        )
    }
}
