package com.elbevio.studentclaw.profile.model

/**
 * 信息录入/修改 - 页面级 Bean 与常量数据
 */
object ProfileSetupBean {

    /**
     * 12 个年级的默认数据（按 gradeId 升序）
     */
    val GRADE_LIST: List<GradeBean> = listOf(
        GradeBean().apply { gradeId = 1; gradeName = "一年级" },
        GradeBean().apply { gradeId = 2; gradeName = "二年级" },
        GradeBean().apply { gradeId = 3; gradeName = "三年级" },
        GradeBean().apply { gradeId = 4; gradeName = "四年级" },
        GradeBean().apply { gradeId = 5; gradeName = "五年级" },
        GradeBean().apply { gradeId = 6; gradeName = "六年级" },
        GradeBean().apply { gradeId = 7; gradeName = "七年级" },
        GradeBean().apply { gradeId = 8; gradeName = "八年级" },
        GradeBean().apply { gradeId = 9; gradeName = "九年级" },
        GradeBean().apply { gradeId = 10; gradeName = "高一" },
        GradeBean().apply { gradeId = 11; gradeName = "高二" },
        GradeBean().apply { gradeId = 12; gradeName = "高三" }
    )
}
