/*
 * Holds the video capture width, height and frame rate, with factories for a portrait phone setup
 * and a landscape pad setup.
 */
package com.elbevio.ubiqask.modules.aichat.rtc

class RtcConfig {
    var width :Int = VIDEO_WIDTH
    var height :Int = VIDEO_HEIGHT
    var fps :Int = FPS

    companion object {
        const val VIDEO_WIDTH = 1920
        const val VIDEO_HEIGHT = 1080
        const val FPS = 2

        fun createDefaultPhoneConfig():RtcConfig {
            return RtcConfig().apply {
                // The constants are swapped here, so the phone config is 1080 wide by 1920 high.
                width = VIDEO_HEIGHT
                height = VIDEO_WIDTH
                fps = FPS
            }
        }

        fun createDefaultPadConfig():RtcConfig {
            return RtcConfig().apply {
                width = VIDEO_WIDTH
                height = VIDEO_HEIGHT
                fps = FPS
            }
        }
    }
}
