/*
 * Callbacks a summary card calls to read the speaking state and to report user actions.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard.adapter.listener

interface SummaryCardItemListener {
    fun speakState(): Int
    fun onScrollByBottom()
    fun summeryFinish()
    fun onRetry()
    fun onClickSaveNode()
}
