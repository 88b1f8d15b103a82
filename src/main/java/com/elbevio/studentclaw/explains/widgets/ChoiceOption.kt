package com.elbevio.studentclaw.explains.widgets

/**
 * 选择题选项数据类
 */
data class ChoiceOption(
    val id: String,      // 选项ID，如 "A", "B", "C", "D"
    val label: String,   // 选项标签
    val value: String = "" // 选项文本内容（可选）
)
