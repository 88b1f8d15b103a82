package com.elbevio.ubiqask.modules.main.home.homework.bean

/**
 *<p>
 * 筛选请求对象
 *</p>
 */
data class FilterRequesBean(
    val filterList: FilterList
)
