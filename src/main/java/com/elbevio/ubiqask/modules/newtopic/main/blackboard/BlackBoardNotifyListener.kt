/*
 * Callbacks that receive either strings with an Int state, or StateDraw values.
 */
package com.elbevio.ubiqask.modules.newtopic.main.blackboard

interface BlackBoardNotifyListener{

    fun notifyItem(currentData: List<String>,state:Int)

    fun notifyDraw(draw: List<StateDraw>)
}
