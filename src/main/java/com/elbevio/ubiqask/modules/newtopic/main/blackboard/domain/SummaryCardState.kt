/*
 * Mutable display state of the summary card; isPlayAmin stays null until it is set.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard.domain

data class SummaryCardState(
    var isShowSummaryCard: Boolean = false,
    var isSummaryComplete: Boolean = false,
    var isPlayAmin: Boolean? = null,
    var isShow:Int = 0
)
