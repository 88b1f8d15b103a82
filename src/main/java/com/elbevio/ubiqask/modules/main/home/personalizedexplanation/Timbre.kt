package com.elbevio.ubiqask.modules.main.home.personalizedexplanation

/**
 * isSelect and isClick are var so the list item itself is changed in place before the row is
 * rebound.
 */
data class Timbre(
    val name: String,//音色：小来
    val value: String,//音色：小来
    var isSelect: Boolean,//是否选中
    var isClick: Boolean//是否播放
)
