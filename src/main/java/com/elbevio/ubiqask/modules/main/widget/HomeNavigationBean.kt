package com.elbevio.ubiqask.modules.main.widget

/**
 * 首页导航底部 Bean
 */
data class HomeNavigationBean(
    var textResId: Int,
    var pagResPath: String,
    var drawableResId: Int,
    var selectDrawableResId: Int,
    var navId: Int
)
