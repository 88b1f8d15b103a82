/*
 * Declares the scene contract: an id, message delivery, mic state, attach and detach callbacks,
 * and box parameters. BaseScene implements all of these except getSceneId and onRevMessage.
 */
package com.elbevio.ubiqask.modules.aichat.buss.scenses

import com.elbevio.ubiqask.modules.aichat.buss.domain.msg.DotMsg

interface IBaseScene {
    fun getSceneId(): String
    fun onRevMessage(msg: DotMsg)

    fun setMicState(isOpen: Boolean, text: String)
    fun onSceneAttach()
    fun onSceneDetach()

    /**
     * 方框参数
     * data:left_top,right_bottom
     * rectSize: [width,height]
     */
    fun setSquare(data:List<List<Int>>?, rectSize:List<Int>?)
}
