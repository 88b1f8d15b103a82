/*
 * Declares the events an RTC session reports to its host. These are start and stop results,
 * incoming JSON messages, the user's speech start and end signals, the remote user coming online
 * or leaving, and taps on the video preview. The host also supplies a LifecycleOwner.
 */
package com.elbevio.ubiqask.modules.aichat.rtc

import androidx.lifecycle.LifecycleOwner

import com.elbevio.ubiqask.modules.aichat.buss.domain.RoomInfoBean

interface iAIDotRtcCallback {
    fun getLifecycleOwner(): LifecycleOwner

    fun onStartSuccess(dotInfo: RoomInfoBean)
    fun onStartFailure(errorCode: Int?, errorMsg: String?)
    fun onStopSuccess()
    fun onStopFailure()

    /**
     * Dot返回消息
     * @param uid ASK模型UID， 暂时为0
     * @param jsonMsg
     * @param timestamp
     */
    fun onRTCMessage(uid: Long, jsonMsg: String?, timestamp: Long)

    /**
     * 用户说话开始信号
     */
    fun onStartRevVad()


    /**
     * 用户说话结束信号
     */
    fun onEndRevVad()

    /**
     * 远端用户上线
     */
    fun onRemoteUserActiveStart()

    /**
     * 远端用户下播
     */
    fun onRemoteUserActiveEnd()

    fun onPreviewVideoClick()
}
