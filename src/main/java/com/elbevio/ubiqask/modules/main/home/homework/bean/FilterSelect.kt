/*
 * Maps each selection state to the integer stored in FilterBean.state.
 */
package com.elbevio.ubiqask.modules.main.home.homework.bean

/**
 *<p>
 * 筛选项选中状态
 *</p>
 */
enum class FilterSelect(val state: Int) {
    SELECTED(1),
    UNSELECTED(0)
}
