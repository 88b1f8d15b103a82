package com.elbevio.ubiqask.modules.exerciseprecision.guide

/**
 * 知识点学习引导的一步：序号、标题、说明、图标
 */
data class ExerciseKnowledgeGuideBean(
    val index: Int,
    val title: String?,
    val desc: String?,
    val avatar: Int?
)
