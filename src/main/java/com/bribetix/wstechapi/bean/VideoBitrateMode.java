package com.bribetix.wstechapi.bean;

/**
 * Rate control of the video encoder.
 */
public enum VideoBitrateMode {
    VIDEO_BITRATE_MODE_CQ, VIDEO_BITRATE_MODE_VBR, VIDEO_BITRATE_MODE_CBR
}
