package com.elbevio.ubiqask.modules.main.widget

import com.elbevio.ubiqask.modules.main.home.homework.bean.FilterBean

abstract class FilterListViewListener {

    /**
     * 筛选列表关闭回调
     * @param callBackId 列表来源标识
     */
    open fun closeViewCallBack(callBackId: Int) {
        // Optional; subclasses that need to know about a close without a result override it.
        return
    }

    /**
     * 回传筛选结果
     * @param callBackId 列表来源标识
     * @param list 选中项
     */
    abstract fun confirmFilter(callBackId: Int, list: MutableList<FilterBean>)
}
