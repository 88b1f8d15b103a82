/*
 * One page of training records, with its page number, page size and totals.
 */
package com.elbevio.ubiqask.modules.main.home.training

data class TrainingRecords(
    var page: Int?,
    var pageSize: Int?,
    var practiceList: MutableList<TrainingRecord>?,
    var totalNum: Int?,
    var totalPages: Int?
)
