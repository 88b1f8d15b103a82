/*
 * Callback contract notified when a topic blackboard is expanded.
 */
package com.elbevio.ubiqask.modules.newtopic.main.base

interface ITopicBlackboardChangeListener{
    fun onBlackboardExpand()
}
