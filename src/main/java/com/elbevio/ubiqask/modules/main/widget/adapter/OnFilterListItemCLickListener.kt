/*
 * Callback that receives every selected FilterBean after a filter value is clicked.
 */
package com.elbevio.ubiqask.modules.main.widget.adapter

import com.elbevio.ubiqask.modules.main.home.homework.bean.FilterBean

interface OnFilterListItemCLickListener {

    fun itemCLick(select: MutableList<FilterBean>)
}
