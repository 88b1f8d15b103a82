/*
 * Extends the scene contract with the chat host's wave view, video containers, subtitle callbacks
 * and background mode switching. BaseScene keeps one from init and forwards setMicState and
 * setSquare to it. The BG_MODE constants are the two type values declared beside switchBgMode.
 */
package com.elbevio.ubiqask.modules.aichat.buss.scenses

import android.content.Context
import android.view.ViewGroup
import com.elbevio.ubiqask.modules.aichat.buss.uibean.ChatSubtitleDomain
import com.elbevio.ubiqask.modules.main.home.chatdot.widget.DotAudioVisualizeView

interface IChatControlView : IBaseScene {

    fun getWaveView(): DotAudioVisualizeView
    fun getContext(): Context?
    fun getVideoContainer(): ViewGroup
    fun getSmallVideoContainer(): ViewGroup

    fun onRevStreamSubtitle(msg: ChatSubtitleDomain)

    fun onRevNewSubtitle()

    fun switchBgMode(type: Int)

    companion object {
        const val BG_MODE_NORMAL = 0
        const val BG_MODE_BG = 1
    }


}
