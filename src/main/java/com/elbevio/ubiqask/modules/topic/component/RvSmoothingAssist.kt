/*
 * Scrolls a chat RecyclerView to its header end, which is adapter position 0 when isReverse is
 * true and the last position otherwise, by posting a ScrollToHeaderTask on the supplied Handler.
 * mLastScrollToHeaderTask holds the pending task, and while it is set the throttled and immediate
 * requests post nothing. Running the task, or stopScrollToHeader, clears it. A smooth scroll first
 * jumps to within MAX_ITEM_SMOOTH_SCROLL items and then animates. A non-smooth scroll jumps
 * directly and then calls measureUnFilledHeight to record how much of the bottom stays empty.
 */
package com.elbevio.ubiqask.modules.topic.component

import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.luck.picture.lib.utils.DensityUtil
import com.elbevio.ubiqask.modules.topic.domain.AskMessage
import com.evrirex.common.base.BaseApplication
import com.evrirex.lib.log.Loger

class RvSmoothingAssist(
    private var mRv: RecyclerView?,
    private var mAdapter: BaseProviderMultiAdapter<AskMessage>?,
    private var mHandler: Handler?
) {

    companion object {
        val TAG: String = RvSmoothingAssist::class.java.simpleName
        /**
         * A smooth scroll animates across at most this many items. When the target is farther
         * away, the task first jumps instantly to this distance.
         */
        private const val MAX_ITEM_SMOOTH_SCROLL = 8

        /**
         * 2000dp converted to pixels once, when the class loads. It is used as the extra
         * smoothScrollBy distance and as the scrollToPositionWithOffset offset.
         */
        private val SCROLL_OFFSET = DensityUtil.dip2px(BaseApplication.getInstance(), 2000f)

    }

    /**
     * true makes position 0 the header target. false makes the last adapter position the target.
     */
    private var isReverse: Boolean = true
    /**
     * The task posted but not yet run. While it is non-null, scrollToHeaderInLowerFreq and
     * scrollToHeaderImmediately ignore new requests.
     */
    private var mLastScrollToHeaderTask: Runnable? = null

    // 列表底部未被内容填满的高度
    @JvmField
    var unfilledHeight = 0
    /**
     * Becomes false once unfilledHeight is zero or negative. Nothing here sets it back, so
     * measuring stops for the lifetime of this object.
     */
    private var needMeasureUnFilledHeight = true

    /**
     * Gets the first visible item's view from the parameter's layout manager, but reads height and
     * padding from mRv. Example: height 1000, paddingBottom 20, view bottom 700 gives
     * unfilledHeight 280.
     */
    fun measureUnFilledHeight(recyclerView: RecyclerView?) {
        if (!needMeasureUnFilledHeight) {
            return
        }
        val layoutManager = recyclerView!!.layoutManager
        if (layoutManager is LinearLayoutManager) {
            val view =
                layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition())
            view?.also {
                val bottom = it.bottom
                unfilledHeight = mRv!!.height - mRv!!.paddingBottom - bottom
                if (unfilledHeight <= 0) {
                    needMeasureUnFilledHeight = false
                }
            }
        }
    }

    /**
     * Posts with a 300 ms delay. Calls made while a task is pending merge into that one task, and
     * their isSmooth values are ignored.
     */
    fun scrollToHeaderInLowerFreq(isSmooth: Boolean) {
        if (mLastScrollToHeaderTask == null && null != mHandler) {
            mLastScrollToHeaderTask = ScrollToHeaderTask(isSmooth)
            mLastScrollToHeaderTask?.apply {
                mHandler?.postDelayed(this, 300L)
            }
        }
    }

    /**
     * Still runs asynchronously through the Handler, with zero delay. It does nothing if any task
     * is already pending, including a 300 ms one.
     */
    fun scrollToHeaderImmediately(isSmooth: Boolean) {
        if (mLastScrollToHeaderTask == null && null != mHandler) {
            mLastScrollToHeaderTask = ScrollToHeaderTask(isSmooth)
            mLastScrollToHeaderTask?.apply {
                mHandler?.postDelayed(this, 0L)
            }
        }
    }

    /**
     * Removes the pending task and clears the reference, so the next request can post again.
     */
    fun stopScrollToHeader() {
        if (null != mLastScrollToHeaderTask && null != mHandler) {
            mHandler?.removeCallbacks(mLastScrollToHeaderTask!!)
            Loger.d(TAG, "scrollToHeader stop")
            mLastScrollToHeaderTask = null
        }
    }

    fun scrollToHeader() {
        scrollToHeaderInLowerFreq(true)
    }

    /**
     * Always posts a smooth task after 100 ms and overwrites the reference. An earlier pending
     * task is not removed, so both can run, and stopScrollToHeader then cancels only this latest
     * one.
     */
    fun scrollToHeaderMust() {
        mLastScrollToHeaderTask = ScrollToHeaderTask(true)
        mLastScrollToHeaderTask?.apply {
            mHandler?.postDelayed(this, 100L)
        }
    }

    /**
     * Jumps without animation. It does nothing when the adapter is empty or either reference is
     * null.
     */
    fun scrollToPostion(index: Int) {
        if (null == mAdapter
            || null == mRv
        ) {
            return
        }
        if (mAdapter!!.itemCount > 0) {
            mRv!!.scrollToPosition(index)
        }

    }

    /**
     * Read when a task runs, so it also affects tasks that are already pending.
     */
    fun setReverse(reverse: Boolean) {
        isReverse = reverse
    }

    private inner class ScrollToHeaderTask(private val isSmooth: Boolean) : Runnable {

        override fun run() {
            try {
                // Cleared first, so a new request can be scheduled even when this run returns
                // early or throws.
                mLastScrollToHeaderTask = null
                val adapter = mAdapter
                val rv = mRv
                if (null == adapter || null == rv) {
                    return
                }
                if (adapter.itemCount <= 0) {
                    return
                }

                if (null != rv.focusedChild) {
                    rv.clearFocus()
                }

                // A null layout manager returns quietly. Any other non-Linear type throws
                // ClassCastException, which is caught and logged below.
                val layoutManager = rv.layoutManager as LinearLayoutManager? ?: return
                if (isReverse) {
                    if (isSmooth) {
                        val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                        val firstViewHolder =
                            if (firstVisibleItem == 0) layoutManager.findViewByPosition(0) else null

                        // 如果第一个ViewHolder就是最后一个可被支持的ViewHolder的话, 滚动到bottom的效率问题可以忽略不计;
                        // 否则先在瞬间滚到一个头几个ViewHolder中来, 再去缓慢滚动
                        if (null != firstViewHolder) {
                            // Example: item 0 has bottom 1200 and the list height is 1000, so the
                            // list scrolls by 200. A distance of 0 means the list is already
                            // aligned.
                            val scrollDistance = firstViewHolder.bottom - rv.height
                            if (scrollDistance != 0) {
                                rv.smoothScrollBy(0, scrollDistance)
                            }
                        } else {
                            // Example: first visible item 30 jumps to 8, then animates to 0.
                            if (firstVisibleItem > MAX_ITEM_SMOOTH_SCROLL) {
                                rv.scrollToPosition(MAX_ITEM_SMOOTH_SCROLL)
                            }
                            rv.smoothScrollToPosition(0)
                            // Animation stops at the list edge, so this extra pixel distance only
                            // pushes the list fully to its end.
                            rv.smoothScrollBy(0, SCROLL_OFFSET) // 额外加上, 安全起见
                        }
                    } else {
                        layoutManager.scrollToPositionWithOffset(0, SCROLL_OFFSET)
                        measureUnFilledHeight(rv)
                    }
                } else {
                    // Index of the last item. Example: 5 items gives 4.
                    val min = adapter.itemCount -1
                    if (isSmooth) {
                        val findLastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                        val firstViewHolder =
                            if (findLastCompletelyVisibleItemPosition == min) layoutManager.findViewByPosition(min) else null

                        // 如果第一个ViewHolder就是最后一个可被支持的ViewHolder的话, 滚动到bottom的效率问题可以忽略不计;
                        // 否则先在瞬间滚到一个头几个ViewHolder中来, 再去缓慢滚动
                        if (null != firstViewHolder) {
                            val scrollDistance = firstViewHolder.bottom - rv.height
                            if (scrollDistance != 0) {
                                rv.smoothScrollBy(0, scrollDistance)
                            }
                        } else {
                            // Example: last index 20 and last completely visible item 5 give a
                            // difference of 15, which is more than 8. The list jumps to 12, then
                            // animates to 20.
                            if (min - findLastCompletelyVisibleItemPosition > MAX_ITEM_SMOOTH_SCROLL) {
                                rv.scrollToPosition(min - MAX_ITEM_SMOOTH_SCROLL)
                            }
                            rv.smoothScrollToPosition(min)
                            rv.smoothScrollBy(
                                0,
                                SCROLL_OFFSET
                            ) // 额外加上, 安全起见
                        }
                    } else {

                        layoutManager.scrollToPositionWithOffset(
                            min,
                            SCROLL_OFFSET
                        )
                        measureUnFilledHeight(rv)
                    }

                }
                val itemCount = rv.adapter?.itemCount ?: 0
                val childCount = layoutManager.childCount
                // Fewer laid-out children than items means not every item fits on screen.
                // Over-scroll is then enabled, and nothing here switches it back.
                if (itemCount > 0 && childCount < itemCount) {
                    rv.overScrollMode = (View.OVER_SCROLL_ALWAYS)
                }
            } catch (t: Throwable) {
                // Any failure is logged only. The task reference has already been cleared.
                Loger.w(TAG, t)
            }
        }
    }

}
