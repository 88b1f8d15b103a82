/*
 * Two endpoint URLs, each built once at class load by appending a fixed path to a host read from
 * AppConfig.
 */
package com.evrirex.parentsmeeting.module.videoplayer.config;

import com.evrirex.common.config.AppConfig;

public class VideoPlayerConfig {

    //回放打点
    public static final String URL_STUDY_SEND_VISIT_TIME = AppConfig.HTTP_HOST_API+"/appbaseapi/v1/playback/visit_time";

    //回放-播放进度上报
    public static final String VIDEO_PROGRESS_REPORT = AppConfig.getAiDiaHost()+"/precision/learningplan/videoProgressReport";
}
