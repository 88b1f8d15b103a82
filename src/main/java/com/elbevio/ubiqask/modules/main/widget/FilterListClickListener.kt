/*
 * Callback receiving the tapped FilterBean and the type stored by FilterContentView.setData.
 */
package com.elbevio.ubiqask.modules.main.widget

import com.elbevio.ubiqask.modules.main.home.homework.bean.FilterBean

interface FilterListClickListener {
    fun onItemClick(bean : FilterBean, type: Int)
}
