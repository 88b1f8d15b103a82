/*
 * Serializable record of one solution type and its answers.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.bean

import com.elbevio.ubiqask.modules.topic.domain.QuestionAnswerDTO

import java.io.Serializable

/**
 * isSelected defaults to false; solutions has no default, so callers must pass it, possibly null.
 */
data class SolutionTypeBean(
	var solutionType: String?,
	var name: String?,
	var remark: String?,
	var isSelected: Boolean = false,
	var solutions: List<QuestionAnswerDTO>?
) : Serializable
