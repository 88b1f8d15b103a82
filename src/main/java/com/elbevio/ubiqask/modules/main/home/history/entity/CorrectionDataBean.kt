/*
 * Wraps one page of correction records with paging counters, all of which are nullable.
 */
package com.elbevio.ubiqask.modules.main.home.history.entity

data class CorrectionDataBean constructor(
    val list: MutableList<CorrectionBean>?,
    val page: Int?,
    val pageSize: Int?,
    val totalNum: Int?,
    val totalPages: Int?
)
