/*
 * Holds a user's study position: a chapter, its parent chapter, grade, semester and textbook, all
 * nullable and reassignable.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.bean

import com.elbevio.ubiqask.modules.exerciseprecision.config.Semester
import com.elbevio.ubiqask.modules.exerciseprecision.config.Textbook
import com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges.KnowledgeEntity
import com.evrirex.common.dialog.grade.AskGradeEntity
import java.io.Serializable

/**
 * Java serialization of this object fails unless every non-null field value is itself
 * Serializable.
 */
data class UserLearnRate(
    var chapterInfo: KnowledgeEntity?,
    var chapterParent: KnowledgeEntity?,
    var grade: AskGradeEntity?,
    var semester: Semester?,
    var textbook: Textbook?
) : Serializable
