package com.elbevio.studentclaw.main.dialog

/**
 * 问题类型 Tag 数据模型
 *
 * @param label         标签文本（如 "意图识别不准"）
 * @param needExtraInput 是否需要额外输入
 * @param isSelected    是否已选中
 */
data class FeedbackTypeBean(
    val label: String,
    val needExtraInput: Boolean = false,
    var isSelected: Boolean = false
) {
    /**
     * "Other" is defined purely by needExtraInput, not by the label text.
     */
    fun isOther(): Boolean = needExtraInput
}
