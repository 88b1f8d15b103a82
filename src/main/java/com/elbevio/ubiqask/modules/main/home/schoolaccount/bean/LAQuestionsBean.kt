package com.elbevio.ubiqask.modules.main.home.schoolaccount.bean

/**
 * One question's record in a class, with optional per-student answers.
 */
data class LAQuestionsBean(
    val classId:String,//班id
    val qaNum: Int,//提问数
    val questionId: String,//题目id
    val questionName: String?,//题目名称
    val students: List<StudentBean>?,//学生答题情况
    val kpName: String?//知识点名称
)
