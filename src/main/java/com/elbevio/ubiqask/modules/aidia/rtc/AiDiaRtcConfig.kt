/*
 * Holds the video width, height and frame rate used to configure the encoder and to scale captured
 * frames. The defaults and the pad preset are 1920x1080 at 2 fps; the phone preset swaps the
 * sides.
 */
package com.elbevio.ubiqask.modules.aidia.rtc

/**
 * @Desc 视频通话配置
 */
class AiDiaRtcConfig {
    var width: Int = 1920
    var height: Int = 1080
    var fps: Int = 2

    companion object {
        const val VIDEO_WIDTH = 1920

        const val VIDEO_HEIGHT = 1080

        const val FPS = 2

        /**
         * 手机默认配置
         */
        fun createDefaultPhoneConfig(): AiDiaRtcConfig {
            return AiDiaRtcConfig().apply {
                // The swap gives 1080x1920, where width <= height, so the presenter picks
                // fixed-portrait orientation.
                this.width = VIDEO_HEIGHT
                this.height = VIDEO_WIDTH
                this.fps = FPS
            }
        }

        /**
         * pad默认配置
         */
        fun createDefaultPadConfig(): AiDiaRtcConfig {
            return AiDiaRtcConfig().apply {
                this.width = VIDEO_WIDTH
                this.height = VIDEO_HEIGHT
                this.fps = FPS
            }
        }
    }
}
