/*
 * Groups learning analysis data: knowledge point, question and student lists, plus total and
 * per-person question and practice figures.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.bean

data class LearningAnalysisResp(
    val knowleges: ArrayList<KnowlegeBean>,
    val questions: ArrayList<QuestionBean>,
    val students: ArrayList<StudentBean>,
    val qaNum: Int,//提问数
    val avgQaNum: Float,//人均提问，
    val practiceNum: Int,//练习数
    val avgPracticeNum: Float,//人均练习数
)
