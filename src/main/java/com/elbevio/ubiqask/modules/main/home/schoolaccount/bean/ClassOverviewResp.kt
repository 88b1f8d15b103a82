/*
 * Wraps a list of ClassOverviewBean class summaries in one response object.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.bean

data class ClassOverviewResp(
    val classOverviewItemList: ArrayList<ClassOverviewBean>,
)
