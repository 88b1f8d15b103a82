package com.elbevio.studentclaw.base

import androidx.lifecycle.LifecycleOwner

/**
 * Claw 业务页面的基建接口，提供最小化／最大化等通用能力
 */
interface IClawPage : LifecycleOwner {

    /**
     * 页面名称
     */
    fun getPageName(): String

    /**
     * 是否支持最小化任务
     */
    fun supportMinimizeTask(): Boolean

    /**
     * 设置最小化可见状态
     *
     * @param paperId paperId
     * @param visible 是否可见
     */
    fun setMinimizeVisible(paperId: String, visible: Boolean) {
    }

    /**
     * 最小化本页面
     */
    fun minimize()

    /**
     * 还原本页面
     */
    fun maximize()

    /**
     * 关闭本页面
     */
    fun close()

    /**
     * 页面有准备数据，即将显示
     */
    fun onPageReady() {
    }

    /**
     * 用于接收再本页面内包含的H5页的状态变化
     *
     * @param status H5页状态
     */
    fun onH5StatusChanged(status: String) {
    }
}
