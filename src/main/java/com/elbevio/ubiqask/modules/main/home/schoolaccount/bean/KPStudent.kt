/*
 * Carries one student's answer record for a knowledge point; every field may be null.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.bean

data class KPStudent(
    val chapterId: String?,
    val kpId: String?,
    /**试卷涉及题量*/
    val practiceNum: Int?,
    /**学生姓名*/
    val studentName: String?,
    /**学生ID*/
    val userId: String?
)
