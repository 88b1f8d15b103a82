/*
 * Holds one subject's summary, keyed by a nullable subjectId, with every other field optional and
 * set after construction. It implements Serializable, so serializing it succeeds only if the
 * UserLearnRate it holds is serializable too.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.maintab.domain

import com.elbevio.ubiqask.modules.exerciseprecision.bean.UserLearnRate

import java.io.Serializable

/**
 * 科目汇总
 */
class ExerciseSubjectSummaryBean(
    var subjectId: Int?
) : Serializable {
    var gradeId: Int? = null
    var preciseSubjectName: String? = null
    var practiceMode: String? = null
    var  chapterId: String? = null
    var gtpId: String? = null
    var userLearnRate: UserLearnRate? = null
    var knowledgeNum: Int? = null
    var examinationNum: Int? = null
    var needChoiceTextbook: Boolean? = null
    var needChoiceChapter: Boolean? = null
}
