package com.elbevio.ubiqask.modules.main.home.schoolaccount.bean

/**
 * 班级/总学情数据
 * ***/
data class LearnReportResp(
    val activeNum: Int,//活跃人数
    val avgPracticeNum: Float,//人均练习次数
    val avgQaNum: Float,// 人均提问次数
    val avgTime: Float,//人均使用时长
    val dateScope: String,
//dateScope: 	时间维度 日期格式
    val practiceNum: Int,// 练习次数
    val qaNum: Int,//提问次数
    val schoolName: String,//班级，学校，年级名称
    val gradeName: String,
    val className: String
)
