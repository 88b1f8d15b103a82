package com.evrirex.common.padland

/**
 * 横竖屏适配   用于页面单独管理横竖屏的场景
 */
interface LandAdaptionPage {

    /**
     * 当前页面是否支持pad横屏设置
     * @return true 表示该只持横屏适配，false不能横屏适配
     */
    fun isSupportPadPageAdapter(): Boolean

    /**
     * 根据业务安全 主动设置横竖屏
     */
    fun setScreenOrientationIfNeed()
}
