/*
 * Callback interface with a single onShow hook for reacting to a page being shown.
 */
package com.elbevio.ubiqask.modules.main.home.mine

/**
 * 页面显示的监听事件
 */
interface OnPageShowListener {
    fun onShow()
}
