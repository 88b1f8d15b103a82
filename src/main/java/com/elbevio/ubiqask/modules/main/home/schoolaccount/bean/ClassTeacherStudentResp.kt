/*
 * Pairs a class's student details with its teacher details, both typed by SchoolUserInfoEntity.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.bean

import com.evrirex.common.entity.SchoolUserInfoEntity

data class ClassTeacherStudentResp(
    val studentList: ArrayList<SchoolUserInfoEntity.StudentDetail>,
    val teacherList: ArrayList<SchoolUserInfoEntity.TeacherDetail>,
)
