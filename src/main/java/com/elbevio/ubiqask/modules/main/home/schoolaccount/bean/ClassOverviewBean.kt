/*
 * Immutable summary of one class, its grade and its school, with student and teacher counts; every
 * field is non-null.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.bean

data class ClassOverviewBean(
    val classId: String,
    val className: String,
    val gradeCode: String,
    val gradeGroup: Int,
    val gradeId: String,
    val gradeName: String,
    val inviteId: String,
    val schoolId: String,
    val schoolName: String,
    val studentNum: Int,
    val teacherId: String,
    val teacherNum: Int
)
