/*
 * Fires a load-more callback when a RecyclerView scrolled downward gets close to the end of its
 * adapter's items. After onLoadMore fires, further triggers are blocked until reset() is called,
 * so callers must call reset once each load completes.
 */
package com.elbevio.ubiqask.modules.main.home.error.widget

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import java.lang.ref.WeakReference

abstract class EndlessScrollListener(
    private val layoutManager: RecyclerView.LayoutManager,
    private val adapter: WeakReference<out RecyclerView.Adapter<*>?>,
    private val threshold: Int = 1
) : RecyclerView.OnScrollListener() {
    private var isLoading = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        if (dy <= 0) return // 只处理向下滚动

        val visibleItemCount = layoutManager.childCount
        val totalItemCount = adapter.get()?.itemCount?:0
        val firstVisibleItem = getFirstVisibleItemPosition(layoutManager)

        // With 5 visible children starting at position 15, 20 items and threshold 1, 5 + 15 = 20 ≥
        // 19, so loading starts. If the adapter reference has been cleared, the total counts as 0
        // and any downward scroll qualifies.
        if (!isLoading && (visibleItemCount + firstVisibleItem) >= totalItemCount - threshold) {
            isLoading = true
            onLoadMore()
        }
    }

    abstract fun onLoadMore()

    private fun getFirstVisibleItemPosition(layoutManager: RecyclerView.LayoutManager): Int {
        return when (layoutManager) {
            is LinearLayoutManager -> layoutManager.findFirstVisibleItemPosition()
            is StaggeredGridLayoutManager -> {
                val positions = IntArray(layoutManager.spanCount)
                layoutManager.findFirstVisibleItemPositions(positions)
                // For staggered grids, the smallest first-visible position across all spans is
                // used.
                positions.minOrNull() ?: 0
            }
            else -> 0
        }
    }

    fun reset() {
        isLoading = false
    }
}
