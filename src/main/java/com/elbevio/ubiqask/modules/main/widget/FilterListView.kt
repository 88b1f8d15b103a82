/*
 * Shows a filter tree as a vertical list of levels, one FilterList per level, over the rest of the
 * screen. setData clears old states, marks a default path with setDefault and collects the levels
 * it opens, stamps each bean with its list key, and hands the levels to FilterListAdapter. Results
 * go out through FilterListViewListener.confirmFilter, tagged with mCallBackId. closeView hides
 * the view, reports closeViewCallBack and sets the id to -1. All four constructors repeat the same
 * wiring, so a change to one must be copied to the others.
 */
package com.elbevio.ubiqask.modules.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elbevio.ubiqask.modules.main.home.homework.bean.FilterBean
import com.elbevio.ubiqask.modules.main.home.homework.bean.FilterList
import com.elbevio.ubiqask.modules.main.home.homework.bean.FilterSelect
import com.elbevio.ubiqask.modules.main.widget.adapter.FilterListAdapter
import com.elbevio.ubiqask.modules.main.widget.adapter.OnFilterListItemCLickListener
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.log.Loger

/**
 * 筛选收起
 */

class FilterListView : ConstraintLayout {

    /**
     * Created on first use inside whichever constructor runs; it holds both the levels and the
     * current selection.
     */
    private val mAdapter: FilterListAdapter by lazy {
        FilterListAdapter()
    }
    /**
     * Last tree given to setData; the reset button reuses it, and it does nothing while this is
     * still null.
     */
    private var mFilterList: FilterList? = null
    private var itemClickListener: FilterListViewListener? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Tags which caller opened the list and is echoed in every callback; setData overwrites it,
     * and closeView sets it to -1.
     */
    var mCallBackId = 0

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(
            R.layout.layout_filter_list_content,
            this,
            true
        )
        recyclerView = findViewById(R.id.rlContent)
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.adapter = mAdapter
        // The adapter passes the selected path on each tap. With at most one entry, the choice is
        // confirmed and the view closes. With two or more, the buttons appear and the view stays
        // open. scrollToBottomSmooth runs in both cases so a newly opened level comes into view.
        mAdapter.onFilterListItemCLickListener = object : OnFilterListItemCLickListener {
            override fun itemCLick(list: MutableList<FilterBean>) {
                setConfirmButtonState(list.size)
                if (list.size <= 1) {
                    itemClickListener?.confirmFilter(mCallBackId, list)
                    closeView()
                }
                scrollToBottomSmooth()
            }

        }
        // Reset marks the tree as no-limit, then rebuilds with no default, so setDefault selects
        // the top-level "0" item. It passes the current mCallBackId so the id survives setData's
        // overwrite, and it confirms before closing so the listener still gets that id.
        findViewById<TextView>(R.id.tvRest).setOnClickListener {
            mFilterList?.let {
                it.setNoLimitState()
                setData(it, null, mCallBackId)
                itemClickListener?.confirmFilter(mCallBackId, mAdapter.getSelectEdList())
                closeView()
            }
        }
        // Confirms whatever the adapter reports as selected now, then closes.
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                itemClickListener?.confirmFilter(mCallBackId, mAdapter.getSelectEdList())
                closeView()
            }
        })
        // Clicks that reach this layout and are not taken by a child dismiss it without
        // confirming.
        setOnClickListener {
            closeView()
        }
    }

    /**
     * Same setup as the one-argument constructor; XML inflation goes through this two-argument
     * form.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(
            R.layout.layout_filter_list_content,
            this,
            true
        )
        recyclerView = findViewById(R.id.rlContent)
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.adapter = mAdapter
        mAdapter.onFilterListItemCLickListener = object : OnFilterListItemCLickListener {
            override fun itemCLick(list: MutableList<FilterBean>) {
                setConfirmButtonState(list.size)
                if (list.size <= 1) {
                    itemClickListener?.confirmFilter(mCallBackId, list)
                    closeView()
                }
                scrollToBottomSmooth()
            }

        }
        findViewById<TextView>(R.id.tvRest).setOnClickListener {
            mFilterList?.let {
                it.setNoLimitState()
                setData(it, null, mCallBackId)
                itemClickListener?.confirmFilter(mCallBackId, mAdapter.getSelectEdList())
                closeView()
            }
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                itemClickListener?.confirmFilter(mCallBackId, mAdapter.getSelectEdList())
                closeView()
            }
        })
        setOnClickListener {
            closeView()
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(
            R.layout.layout_filter_list_content,
            this,
            true
        )
        recyclerView = findViewById(R.id.rlContent)
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.adapter = mAdapter
        mAdapter.onFilterListItemCLickListener = object : OnFilterListItemCLickListener {
            override fun itemCLick(list: MutableList<FilterBean>) {
                setConfirmButtonState(list.size)
                if (list.size <= 1) {
                    itemClickListener?.confirmFilter(mCallBackId, list)
                    closeView()
                }
                scrollToBottomSmooth()
            }

        }
        findViewById<TextView>(R.id.tvRest).setOnClickListener {
            mFilterList?.let {
                it.setNoLimitState()
                setData(it, null, mCallBackId)
                itemClickListener?.confirmFilter(mCallBackId, mAdapter.getSelectEdList())
                closeView()
            }
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                itemClickListener?.confirmFilter(mCallBackId, mAdapter.getSelectEdList())
                closeView()
            }
        })
        setOnClickListener {
            closeView()
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        LayoutInflater.from(context).inflate(
            R.layout.layout_filter_list_content,
            this,
            true
        )
        recyclerView = findViewById(R.id.rlContent)
        recyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView?.adapter = mAdapter
        mAdapter.onFilterListItemCLickListener = object : OnFilterListItemCLickListener {
            override fun itemCLick(list: MutableList<FilterBean>) {
                setConfirmButtonState(list.size)
                if (list.size <= 1) {
                    itemClickListener?.confirmFilter(mCallBackId, list)
                    closeView()
                }
                scrollToBottomSmooth()
            }

        }
        findViewById<TextView>(R.id.tvRest).setOnClickListener {
            mFilterList?.let {
                it.setNoLimitState()
                setData(it, null, mCallBackId)
                itemClickListener?.confirmFilter(mCallBackId, mAdapter.getSelectEdList())
                closeView()
            }
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                itemClickListener?.confirmFilter(mCallBackId, mAdapter.getSelectEdList())
                closeView()
            }
        })
        setOnClickListener {
            closeView()
        }
    }

    /**
     * Order matters: states are cleared before setDefault marks the new path. The button row
     * follows the number of levels: a default that opens one child level gives 2 levels and shows
     * the buttons. A plain call with callBackId left at 0 replaces any earlier id.
     */
    fun setData(filterList: FilterList, defFilterList: MutableList<FilterBean>? = null, callBackId: Int = 0) {
        filterList.clearAllState()
        mFilterList = filterList
        val list = setDefault(filterList, defFilterList)
        Loger.i("initList-->${list.size}")
        // Runs after setDefault, so every level shown, nested ones included, already has its key
        // when the adapter gets it.
        formatData(filterList)
        mCallBackId = callBackId
        setConfirmButtonState(list.size)
        mAdapter.setNewInstance(list)
    }

    /**
     * Sets each bean's filterListKey to the key of the list that holds it. It recurses only into
     * children marked showNextLevel, so hidden children keep whatever key they had.
     */
    private fun formatData(list: FilterList) {
        list.values.forEach { bean ->
            bean.filterListKey = list.key
            if (bean.showNextLevel == true && bean.children != null) {
                formatData(bean.children!!)
            }
        }
    }

    /**
     * 默认选中
     */
    private fun setDefault(filterList: FilterList, list: MutableList<FilterBean>?): MutableList<FilterList> {
        // Returns the levels to show, root first. With no default, only the root item with
        // paramValue "0" is selected. With a default, each entry is matched at the current level,
        // with a null paramValue treated as "0". A match with visible, non-empty children moves
        // down one level and appends it. An entry with no match selects nothing and leaves the
        // level as it is. Example: defaults [A, B], where A has children holding B, give [root,
        // A.children] with A and B selected. An empty default list gives [root] with nothing
        // selected.
        val initList = mutableListOf(filterList)
        if (list == null) {
            // 默认不限
            initList[0].values.firstOrNull {
                it.paramValue == "0"
            }?.state = FilterSelect.SELECTED.state
        }
        list?.let { indexList ->
            var levelFilterList = filterList
            indexList.forEach {
                val bean = levelFilterList.values.firstOrNull { item ->
                    item.paramValue == (it.paramValue ?: "0")
                }
                bean?.state = FilterSelect.SELECTED.state
                val next = bean?.children
                if (bean?.showNextLevel == true && next != null && next.values.isNotEmpty()) {
                    levelFilterList = next
                    initList.add(levelFilterList)
                }
            }
        }
        return initList
    }

    /**
     * Null counts as 0; fewer than two levels hides the reset and confirm row.
     */
    private fun setConfirmButtonState(size: Int?) {
        findViewById<LinearLayout>(R.id.llFilterButton).visibility =
            if ((size ?: 0) < 2) View.GONE else View.VISIBLE

    }

    /**
     * Reads the selection live from the adapter, so it reflects taps not yet confirmed.
     */
    fun getSelectItem(): MutableList<FilterBean> {
        return mAdapter.getSelectEdList()
    }

    /**
     * Scrolls to the last level; with no adapter or no items it does nothing.
     */
    fun scrollToBottomSmooth() {
        val adapter = recyclerView?.adapter
        if (adapter != null && adapter.itemCount > 0) {
            val position: Int = adapter.itemCount - 1
            recyclerView?.smoothScrollToPosition(position)
        }
    }

    fun setItemClickListener(listener: FilterListViewListener) {
        itemClickListener = listener
    }

    /**
     * 手动隐藏当前View, 并将CallBackId置为-1
     */
    fun closeView() {
        // The visibility check makes repeat calls no-ops, so closeViewCallBack fires once per
        // opening. The id is cleared only after the callback, so the listener still sees the real
        // id.
        if (this.visibility == View.VISIBLE) {
            this.visibility = View.GONE
            itemClickListener?.closeViewCallBack(mCallBackId)
            mCallBackId = -1
        }
    }
}
