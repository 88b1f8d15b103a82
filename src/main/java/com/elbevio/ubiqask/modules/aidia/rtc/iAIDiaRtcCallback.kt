/*
 * Events a host receives from the RTC layer: start and stop results, local speech start and end,
 * remote activity start and end, preview clicks, and channel messages. It also supplies the
 * lifecycle owner.
 */
package com.elbevio.ubiqask.modules.aidia.rtc

import androidx.lifecycle.LifecycleOwner
import com.elbevio.ubiqask.modules.aichat.buss.domain.RoomInfoBean

interface iAIDiaRtcCallback {

    fun onStartSuccess(dotInfo: RoomInfoBean)

    fun onStartFailure(errorCode: Int?, errorMsg: String?)

    fun onStopSuccess()


    fun onStartRevVad()

    fun onEndRevVad()

    /**
     * 远端视频用户的回调
     */
    fun onRemoteUserActiveStart()

    /**
     * 远端视频用户的回调
     */
    fun onRemoteUserActiveEnd()

    fun getLifecycleOwner(): LifecycleOwner?

    /**
     * 预览视频点击
     */
    fun onPreviewVideoClick()

    /**
     * sdk 消息通道
     */
    fun onRTCMessage(uid: Long, jsonMsg: String, timestamp: Long)

    fun onStopFailure()
}
