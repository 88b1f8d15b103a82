/*
 * Holds one page of grade detail rows together with the overall total.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.bean

data class GradeDetailResp(
    /**成绩详情列表*/
    val gradeDetailList: ArrayList<GradeDetailBean>,

    /**总数*/
    val total: Int,
)
