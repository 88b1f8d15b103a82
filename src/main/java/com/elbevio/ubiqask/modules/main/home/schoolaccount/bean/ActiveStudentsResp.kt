/*
 * Holds a list of StudentBean records together with four integer paging counters.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.bean

data class ActiveStudentsResp(
    val records: ArrayList<StudentBean>,
    val current: Int,
    val pages: Int,
    val size: Int,
    val total: Int,
)
