/*
 * Defines a callback for changing background mode, with integer mode codes 0 and 1.
 */
package com.elbevio.ubiqask.modules.aichat.buss.viewmodel

interface IChatControlView {

    // 切换背景模式，取值见 BG_MODE_*
    fun switchBgMode(type: Int)

    companion object {
        const val BG_MODE_BG = 1
        const val BG_MODE_NORMAL = 0
    }
}
