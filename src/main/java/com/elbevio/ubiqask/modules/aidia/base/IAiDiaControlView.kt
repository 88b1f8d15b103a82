/*
 * Contract a host control view offers to scenes. It gives access to a context, a lifecycle owner
 * and video containers, and opens and closes the auto-take and learning-analysis pages. It also
 * receives RTC room, audio and TTS callbacks, and controls avatar visibility and placement, AI
 * effects and the background mode. Several methods default their boolean flags so callers can omit
 * them.
 */
package com.elbevio.ubiqask.modules.aidia.base

import android.content.Context
import android.graphics.Rect
import android.view.ViewGroup

import androidx.lifecycle.LifecycleOwner

import com.elbevio.ubiqask.modules.aichat.buss.domain.msg.DotMsg

interface IAiDiaControlView {
    /**
     * 背景模式
     */
    companion object {
        const val BG_MODE_BG = 1

        const val BG_MODE_NORMAL = 0
    }


    fun getContext(): Context?
    fun getSelfLifecycleOwner(): LifecycleOwner

    fun getSmallVideoContainer(): ViewGroup?
    fun getVideoContainer(): ViewGroup?

    fun showAutoTakePage(needCheckPermission: Boolean = true, needCallApi: Boolean = true)

    fun closeAutoTakePage(needSwitchScene: Boolean = true)

    fun showLearningAnaysis(uploadId: String, needCallApi: Boolean = true)

    fun closeLearningAnaysis()

    /**
     * srcJson carries the raw message text when the caller has it, and otherwise null.
     */
    fun onRevMessage(dotMsg: DotMsg, srcJson: String?)
    fun setAudioCollectionEnable(enable: Boolean)
    fun onRtcRoomDestory()
    fun onRevTtsStart()
    fun onRevTtsEnd()
    fun onRtcRoomCreated()
    fun setAudioPublishEnable(enable: Boolean)

    fun onRevFirstTtsEnd()

    fun setAvatarVisiable(visibility: Int)

    /**
     * isReset defaults to false.
     */
    fun setAvatarLocation(rect: Rect, isReset: Boolean = false)
    fun setAiEffectVisiable(isVisiable: Boolean)

    /**
     * type is a plain Int; nothing here limits it to the BG_MODE_ constants.
     */
    fun switchBgMode(type:Int)
}
