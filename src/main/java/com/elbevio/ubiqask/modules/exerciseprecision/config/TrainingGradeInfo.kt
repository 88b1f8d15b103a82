/*
 * Extends AskGradeEntity with a nullable textbook list and marks it Serializable so it can be
 * stored in a Bundle.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.config

import com.evrirex.common.dialog.grade.AskGradeEntity
import java.io.Serializable

class TrainingGradeInfo : AskGradeEntity(), Serializable {
    /**
     * 教材列表
     */
    var textbookList: List<Textbook>? = null
}
