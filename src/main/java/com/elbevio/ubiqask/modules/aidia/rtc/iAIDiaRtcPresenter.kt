/*
 * Contract for one RTC session: init with a callback, start by creating the engine and joining the
 * room, stop by leaving. In between, it switches local audio capture and publishing, local video
 * capture and publishing, and remote video display.
 */
package com.elbevio.ubiqask.modules.aidia.rtc

import android.content.Context
import android.view.SurfaceHolder
import android.view.TextureView
import com.elbevio.ubiqask.modules.aidia.domain.AidiaRoomInfoBean
import com.elbevio.ubiqask.modules.aidia.scene.camera.VideoDataFormat

interface iAIDiaRtcPresenter {

    fun init(callback: iAIDiaRtcCallback)

    fun startDot(context: Context, roomInfo: AidiaRoomInfoBean): Boolean

    /**
     * @params successCallback 停止成功后回调
     */
    fun stopDot(endSession: Boolean = false, successCallback: Runnable? = null)

    fun setLocalVideoPublishEnable(enable: Boolean)

    fun setLocalAudioCaptureEnable(enable: Boolean)

    fun getLocalAudioCaptureEnable(): Boolean

    fun setLocalAudioPublishEnable(enable: Boolean)

    /**
     * In AIDiaRtcPresenter, enable with a non-null holder starts copying frames from that surface,
     * and disable stops copying whatever holder is passed.
     */
    fun setLocalVideoCaptureEnable(enable: Boolean, holder: SurfaceHolder?)

    fun setRemoteVideoVisiable(uid: Long, textureView: TextureView, enable: Boolean)

    fun sendVideoFrame(byteArray: ByteArray, format: VideoDataFormat)
}
