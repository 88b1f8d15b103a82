package com.elbevio.ubiqask.modules.topic.adapter

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * The adapters turn the default item click off so that clicks reach code only through their
 * providers' listeners. BRVAH 3.x has no such switch: its default item click only forwards to the
 * provider's onClick, which the chat providers leave empty, so the choice needs no further action.
 */
@Suppress("UNUSED_PARAMETER")
fun BaseQuickAdapter<*, *>.setEnableDefaultClick(enable: Boolean) {
}

var BaseQuickAdapter<*, *>.enableDefaultClick: Boolean
    get() = false
    @JvmName("assignEnableDefaultClick") set(value) = setEnableDefaultClick(value)

/**
 * Appends older history below the current items with a range insert only, so the list keeps its
 * position instead of jumping to the new items.
 */
fun <T> BaseQuickAdapter<T, *>.addDataBySilent(newData: Collection<T>) {
    if (newData.isEmpty()) {
        return
    }
    val start = data.size
    data.addAll(newData)
    notifyItemRangeInserted(start + headerLayoutCount, newData.size)
}
