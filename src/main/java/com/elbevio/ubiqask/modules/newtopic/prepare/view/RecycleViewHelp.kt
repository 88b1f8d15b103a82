package com.elbevio.ubiqask.modules.newtopic.prepare.view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Tracks whether the list may be scrolled from code, based on the last item's position and on user
 * drags.
 */
class RecycleViewHelp {

    var mustScroll = false

    var enableCodeScroll = true
        get() = mustScroll || field
        private set

    var onScrollListener: RecyclerView.OnScrollListener? = null

    private var isUserScrolling = false
    private var recyclerView: RecyclerView? = null

    fun setView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        onScrollListener = object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        isUserScrolling = true
                    }

                    RecyclerView.SCROLL_STATE_IDLE -> {
                        isUserScrolling = false
                        // Re-runs the visibility check once scrolling stops, since onScrolled is
                        // not called with zero movement.
                        onScrolled(recyclerView, 0, 0)
                    }

                    else -> {}
                }
            }

            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                // Throws ClassCastException if the list uses any other layout manager.
                val layoutManager = view.layoutManager as LinearLayoutManager
                // Code scrolling stays enabled only while the last item is fully visible and the user is not dragging
                layoutManager.findViewByPosition(layoutManager.itemCount - 1)?.run {
                    // Posted so the check reads the item's bounds after the current layout pass.
                    post {
                        // Compares against the list's height, its bottom edge in the same list
                        // coordinates as the item's bottom, so any item extending past it counts
                        // as not fully visible.
                        if (bottom > view.height || isUserScrolling) {
                            enableCodeScroll = false
                        } else {
                            enableCodeScroll = true
                        }
                    }
                }
            }
        }
        recyclerView.addOnScrollListener(onScrollListener!!)
    }

    fun removeView() {
        // Removes every scroll listener on the list, not only the one added here.
        recyclerView?.clearOnScrollListeners()
    }
}
