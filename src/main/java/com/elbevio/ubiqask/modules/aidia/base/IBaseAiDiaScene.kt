/*
 * Contract each scene implements so AiDiaSceneManager can register it by id and forward messages
 * to it.
 */
package com.elbevio.ubiqask.modules.aidia.base

import com.elbevio.ubiqask.modules.aichat.buss.domain.msg.DotMsg

interface IBaseAiDiaScene {

    fun getSceneId(): String
    fun onSceneDetach()
    fun onSceneAttach()

    fun onSceneStart()
    fun onSceneStop()
    fun onRevMessage(dotMsg: DotMsg, srcJson: String?)
}
