package com.evrirex.common.video

import java.io.Serializable

/**
 * 描述　: 神策打点需要的参数
 */
data class SensorsData(
        // 视频开始和播放进度上报的pageSource和subject
        var pageSource:String,
        var subject:String,
        // 视频开始和播放进度上报的event
        var sensorEvent:String? = null,
        // 视频开始播放直播和回放的字段
        var mode:String? = null,
        // 学习状态（预习/听课/复习）
        var studyStatus:String? = null
) : Serializable
