/*
 * Click callbacks for a writing item; bindSummaryClick hands out the listener that summary cards
 * report to.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard.adapter.listener

import com.elbevio.ubiqask.modules.newtopic.main.blackboard.domain.VOTE_TYPE

interface WritingAdapterItemClickListener {
    fun onEvaluateOptionClick(type: VOTE_TYPE)
    fun bindSummaryClick(): SummaryCardItemListener
}
