package com.elbevio.ubiqask.modules.exerciseprecision.config

import com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges.KnowledgeEntity
import java.io.Serializable

/**
 * 用户训练记录
 */
@Deprecated("被新版本替代")
data class UserLearnRate(
    var chapterInfo: KnowledgeEntity?,
    var chapterParent: KnowledgeEntity?,
    var grade: SimpleGrade?,
    var semester: Semester?,
    var textbook: Textbook?
) : Serializable
