/*
 * Shows a mixed list whose FilterBean items render through the provider registered under view type
 * 1.
 */
package com.elbevio.ubiqask.modules.main.widget.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.elbevio.ubiqask.modules.main.home.homework.bean.FilterBean

class FilterGroupAdapter: BaseProviderMultiAdapter<Any>() {
    init {
        addItemProvider(TitleFilterAdapterProvide(1))
    }

    /**
     * FilterBean items get view type 1; every other item gets 0.
     */
    override fun getItemType(data: List<Any>, position: Int): Int {
        return if (data[position] is FilterBean) {
            1
        } else {
            0
        }
    }
}
