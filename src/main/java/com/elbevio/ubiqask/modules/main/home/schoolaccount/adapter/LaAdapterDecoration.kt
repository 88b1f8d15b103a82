/*
 * Common view of the two paged adapters. The host can get the adapter, its load-more module and a
 * full refresh without knowing which concrete adapter it holds.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.module.BaseLoadMoreModule

interface LaAdapterDecoration {
    fun adapter(): RecyclerView.Adapter<*>
    fun loadMoreModule(): BaseLoadMoreModule
    fun notifyDataSetChanged()
}
