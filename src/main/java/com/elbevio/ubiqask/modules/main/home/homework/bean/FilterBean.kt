package com.elbevio.ubiqask.modules.main.home.homework.bean

/**
 *<p>
 * 筛选子项
 * @param children : 子项筛选列表
 * @param key : 进行筛选的条件请求接口时传入key
 * @param name :筛选条件名称
 * @param paramKey : 进行筛选的条件请求接口时传入
 * @param paramValue : 进行筛选的条件请求接口时传入
 * @param showNextLevel: 是否显示子级筛选
 * @param state : 选中状态，0：未选中 1:选中
 *</p>
 */
data class FilterBean(
    val children: FilterList?,
    val key: String?,
    val name: String?,
    val paramKey: String?,
    val paramValue: String?,
    val showNextLevel: Boolean?,
    var state: Int = 0,//0:unselected 1:selected
    var filterListKey: String?
)
