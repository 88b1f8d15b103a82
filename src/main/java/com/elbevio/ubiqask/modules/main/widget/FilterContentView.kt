/*
 * Shows FilterBean options in a three-column grid and keeps one of them marked as selected.
 * setData marks a default choice and gives each bean a group key: null at the top level, and the
 * parent's key for children of beans with showNextLevel. It then hands a copy of the list to
 * FilterGroupAdapter. A tap reports the bean and the stored type to the registered
 * FilterListClickListener. It then unselects every bean that shares the tapped bean's group key
 * and selects the tapped one, and getSelectItem reads that state back.
 */
package com.elbevio.ubiqask.modules.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elbevio.ubiqask.modules.main.home.homework.bean.FilterBean
import com.elbevio.ubiqask.modules.main.home.homework.bean.FilterSelect
import com.elbevio.ubiqask.modules.main.widget.adapter.FilterGroupAdapter
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.lib.frameutils.screen.XesDensityUtils

class FilterContentView : ConstraintLayout {
    /**
     * Created on first use inside the constructor and shared by every method below, so all of them
     * read and write the same data list.
     */
    private val mAdapter by lazy { FilterGroupAdapter() }
    /**
     * Type passed to the click listener with each tap; it stays 0 until setData supplies another.
     */
    private var mType = 0
    private var itemClickListener: FilterListClickListener? = null

    /**
     * All four constructors run the same setup: inflate the layout into this view, attach a
     * 3-column grid to the adapter and install the single-selection click handler.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.layout_filter_content, this, true)
        findViewById<RecyclerView>(R.id.rlContent).run {
            layoutManager = GridLayoutManager(context, 3)
            adapter = mAdapter
        }
        mAdapter.setOnItemClickListener { _, _, postion ->
            val filterBean = mAdapter.data[postion]
            if (filterBean is FilterBean) {
                // The listener runs before any state changes, so a getSelectItem call made from
                // inside it still returns the previous choice.
                itemClickListener?.onItemClick(filterBean, mType)
                val adapterData = mAdapter.data
                adapterData.forEach {
                    // Only beans with the same group key are cleared. formatData gives every
                    // top-level bean a null key, so a tap among them leaves just the tapped bean
                    // selected.
                    if (it is FilterBean && it.filterListKey == filterBean.filterListKey) {
                        it.state = FilterSelect.UNSELECTED.state
                    }
                }
                filterBean.state = FilterSelect.SELECTED.state
                // Full refresh, because any number of rows may have changed state.
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_filter_content, this, true)
        findViewById<RecyclerView>(R.id.rlContent).run {
            layoutManager = GridLayoutManager(context, 3)
            adapter = mAdapter
        }
        mAdapter.setOnItemClickListener { _, _, postion ->
            val filterBean = mAdapter.data[postion]
            if (filterBean is FilterBean) {
                itemClickListener?.onItemClick(filterBean, mType)
                val adapterData = mAdapter.data
                adapterData.forEach {
                    if (it is FilterBean && it.filterListKey == filterBean.filterListKey) {
                        it.state = FilterSelect.UNSELECTED.state
                    }
                }
                filterBean.state = FilterSelect.SELECTED.state
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.layout_filter_content, this, true)
        findViewById<RecyclerView>(R.id.rlContent).run {
            layoutManager = GridLayoutManager(context, 3)
            adapter = mAdapter
        }
        mAdapter.setOnItemClickListener { _, _, postion ->
            val filterBean = mAdapter.data[postion]
            if (filterBean is FilterBean) {
                itemClickListener?.onItemClick(filterBean, mType)
                val adapterData = mAdapter.data
                adapterData.forEach {
                    if (it is FilterBean && it.filterListKey == filterBean.filterListKey) {
                        it.state = FilterSelect.UNSELECTED.state
                    }
                }
                filterBean.state = FilterSelect.SELECTED.state
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        LayoutInflater.from(context).inflate(R.layout.layout_filter_content, this, true)
        findViewById<RecyclerView>(R.id.rlContent).run {
            layoutManager = GridLayoutManager(context, 3)
            adapter = mAdapter
        }
        mAdapter.setOnItemClickListener { _, _, postion ->
            val filterBean = mAdapter.data[postion]
            if (filterBean is FilterBean) {
                itemClickListener?.onItemClick(filterBean, mType)
                val adapterData = mAdapter.data
                adapterData.forEach {
                    if (it is FilterBean && it.filterListKey ==  filterBean.filterListKey) {
                        it.state = FilterSelect.UNSELECTED.state
                    }
                }
                filterBean.state = FilterSelect.SELECTED.state
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    fun setPadHomeMode(){
        findViewById<RecyclerView>(R.id.rlContent).run {
            // The cast assumes the RecyclerView sits directly in a ConstraintLayout; any other
            // parent would throw ClassCastException here.
            val params = layoutParams as LayoutParams
            params.marginStart = XesDensityUtils.dp2px(60f)
            params.marginEnd = XesDensityUtils.dp2px(60f)
            // Assigning the params back is what makes the new 60 dp margins take effect.
            layoutParams = params
            setBackgroundResource(R.drawable.shape_round_bottom_10_ffffff)
        }
    }

    /**
     * With the defaults, the lookup for a default choice falls back to paramValue "0" and taps are
     * reported with type 0.
     */
    fun setData(list: List<FilterBean>, defFilterBean: FilterBean? = null, type: Int = 0) {
        setDefTag(list, defFilterBean)
        formatData(list, null)
        // The adapter gets its own mutable copy of the list, but the bean objects are shared, so
        // the states set above show in it.
        mAdapter.setNewInstance(list.toMutableList())
        mType = type

    }

    /**
     * Each bean in a level gets the key of the bean that owns that level, or null at the top. Only
     * beans with showNextLevel == true pass their own key down to their children's values, and
     * recursion stops at any null level.
     */
    private fun formatData(mutableList: List<FilterBean>?, filterListKey: String?) {
        mutableList?.forEach {
            it.filterListKey = filterListKey
            if (it.showNextLevel == true) {
                formatData(it.children?.values?.toList(), it.key)
            }
        }
    }

    private fun setDefTag(mutableList: List<FilterBean>, defFilterBean: FilterBean? = null) {
        // Marks only the first bean whose paramValue matches. When no default is given, or the
        // default's paramValue is null, it looks for "0", and if nothing matches, no state is
        // touched.
        mutableList.find {
            it.paramValue == (defFilterBean?.paramValue ?: "0")
        }?.let {
            it.state = FilterSelect.SELECTED.state
        }
    }

    fun getSelectItem(): FilterBean? {
        // Returns the first selected FilterBean in adapter order. It returns null when the list is
        // empty or nothing is selected, and entries that are not FilterBean are skipped.
        val selectItem = mAdapter.data.find {
            if (it is FilterBean) {
                if (it.state == FilterSelect.SELECTED.state) {
                    return@find true
                }
            }
            return@find false
        }
        return selectItem as? FilterBean
    }

    fun setItemClickListener(listener: FilterListClickListener) {
        this.itemClickListener = listener
    }
}
