package com.elbevio.ubiqask.modules.basechat.speechengine

internal object BaseRtcConstants {
    /** RTC 的 appId*/
     const val APP_ID = "YOUR_RTC_APP_ID"

    /**
     * The dictation (ASR) appId is kept apart from APP_ID, so the two values can differ.
     */
    internal const val ASR_RTC_APP_ID = "YOUR_ASR_RTC_APP_ID"// 听写（ASR）用的 appId
}
