/*
 * Callback a blackboard view uses to announce that flow playback completed.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard

interface SummaryStateListener {
    /**
     * 流程播放完成
     */
    fun drawComplete()


}
