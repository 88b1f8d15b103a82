/*
 * Holds the class, grade, school, logo, user identity and per-subject summaries shown on one main
 * tab.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.maintab.domain

data class ExerciseMainBean (
    val className: String,
    var gradeId: Int,
    var gradeName: String,
    val logoUrl: String,
    val schoolName: String,
    val subjectConfig: MutableList<ExerciseSubjectSummaryBean>,
    val userIdentity: Int,
)
