/*
 * Supplies a no-op WritingAdapterItemClickListener that subclasses can extend to override only the
 * callbacks they need, and its summary-card listener ignores every event.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard.impl

import com.elbevio.ubiqask.modules.newtopic.main.blackboard.adapter.listener.SummaryCardItemListener
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.adapter.listener.WritingAdapterItemClickListener
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.domain.VOTE_TYPE

open class BaseItemClickListener : WritingAdapterItemClickListener {

    override fun onEvaluateOptionClick(evaluateParams: VOTE_TYPE) {}

    override fun bindSummaryClick(): SummaryCardItemListener {
        return object : SummaryCardItemListener {
            override fun onScrollByBottom() {
            }

            override fun onRetry() {
            }

            /**
             * Returns -1 unconditionally, so anything reading the speaking state through this
             * default never gets a real state.
             */
            override fun speakState(): Int {
                return -1
            }

            override fun summeryFinish() {
            }

            override fun onClickSaveNode() {
            }
        }
    }
}
