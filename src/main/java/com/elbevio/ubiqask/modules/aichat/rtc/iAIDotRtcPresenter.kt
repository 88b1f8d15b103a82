package com.elbevio.ubiqask.modules.aichat.rtc

import android.content.Context
import android.view.View
import android.view.ViewGroup

import com.elbevio.ubiqask.modules.aichat.buss.domain.RoomInfoBean

/**
 * init supplies the callback and the views that startDot and the publish/capture switches act on.
 */
interface iAIDotRtcPresenter {


    /**
     * 初始化RTC配置
     * @param callback RTC回调事件
     * @param videoViewGroup 远端视频容器
     * @param smallVideoViewGroup 本地视频容器
     * @param waveView 远端用户音波界面
     */
    fun init(
        callback: iAIDotRtcCallback,
        videoViewGroup: ViewGroup,
        smallVideoViewGroup: ViewGroup,
        waveView: View
    )


    /**
     * 启动DOT连接流程
     * @param context
     * @param roomInfo DOT房间参数
     */
    fun startDot(context: Context, roomInfo: RoomInfoBean): Boolean

    /**
     * 断开DOT连接
     *
     * @param endSession
     * @param successCallback
     */
    fun stopDot(endSession: Boolean = false,
                successCallback: Runnable? = null)

    /**
     * 设置本地Audio流发布
     */
    fun setLocalAudioPublishEnable(enable: Boolean)

    /**
     * 设置本地Video流发布
     */
    fun setLocalVideoPublishEnable(enable: Boolean)


    /**
     * Capture and publish are toggled independently of each other.
     */
    fun setLocalVideoCaptureEnable(enable: Boolean)

    fun setLocalAudioCaptureEnable(enable: Boolean)
}
