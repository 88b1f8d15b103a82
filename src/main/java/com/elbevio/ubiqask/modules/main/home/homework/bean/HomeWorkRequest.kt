/*
 * Holds one page of HomeWorkBean records with its paging counters; every field is nullable.
 */
package com.elbevio.ubiqask.modules.main.home.homework.bean

/**
 * Nothing here ties records to size.
 */
data class HomeWorkRequest(
        val current: Int?,
        val hitCount: Boolean?,
        val optimizeCountSql: Boolean?,
        val orders: List<Any?>?,
        val pages: Int?,
        val records: List<HomeWorkBean>?,
        val searchCount: Boolean?,
        val size: Int?,
        val total: Int?
)
