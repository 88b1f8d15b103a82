/*
 * Compile-time flags and fixed values for this module; as consts, they are inlined wherever they
 * are read.
 */
package com.elbevio.ubiqask.modules.aidia

object AiDiaConstants {

    const val isDebug = true

    /**
     * 是否使用数字人
     */
    const val isDigitalAvatar = false

    const val OSS_URL = "https://static0.assets.example/at-api"

    /**
     * 每次都加载最新的h5
     */
    const val alwayLoadNewH5 = true
    const val TIME_TAG = "Lauch_Time"
}
