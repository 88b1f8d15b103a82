/*
 * A two-column grid in which items of view type 3 take one column each and sit in pairs, while
 * every other type spans the full width; GridSpacingItemDecoration pads those same type-3 items.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.widget

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseProviderMultiAdapter

/**自定义实现的 LayoutManager ，其中 getSpanSizeLookup 方法中为对应Type 的 GridLayoutManager 设置了合适的缩放大小
 */
class MixedLayoutManager(context: Context, val adapter: BaseProviderMultiAdapter<*>?) : GridLayoutManager(context, 2) {
    override fun getSpanSizeLookup(): SpanSizeLookup {
        return object : SpanSizeLookup() {
            /**
             * With no adapter, every position gets span size 1.
             */
            override fun getSpanSize(position: Int): Int {
                return adapter?.let {
                    val viewType = it.getItemViewType(position)
                    when (viewType) {
                        3 -> 1
                        else -> 2
                    }
                } ?: 1
            }
        }
    }
}
