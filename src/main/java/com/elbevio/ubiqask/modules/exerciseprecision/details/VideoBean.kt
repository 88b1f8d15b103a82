package com.elbevio.ubiqask.modules.exerciseprecision.details

/**
 * Every field is nullable because it is filled by Gson from the server response; VideoResViewModel
 * checks the fields it needs before posting.
 */
data class VideoBean(
    /**
     * [videoCover]: 视频封面地址
     * [videoId]: 视频ID
     * [videoName]: 视频名称
     * [videoPlayUrl]: 视频播放地址
     * [videoProgress]: 视频进度
     * [studyStatus]: 视频学习状态
     */
    var expireTime: String?,
    var previewCover: String?,
    var showVideoLength: String?,
    var videoCover: String?,
    var videoId: String?,
    var resourceId: String?,
    var videoName: String?,
    var videoPlayUrl: String?,
    var videoProgress: Float?,
    var studyStatus: Int?,
)
