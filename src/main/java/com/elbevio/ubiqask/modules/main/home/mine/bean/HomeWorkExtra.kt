package com.elbevio.ubiqask.modules.main.home.mine.bean

/**
 * 作业的额外参数
 */
data class HomeWorkExtra(
        var hwId: String?,//作业id
        var teacherName: String?,//老师名字
        var subject: Int?,//科目
        var popType: Int?,//作业类型
        var hwTitle: String?,//标题
        var tipCount: Int?//气泡数量
)
