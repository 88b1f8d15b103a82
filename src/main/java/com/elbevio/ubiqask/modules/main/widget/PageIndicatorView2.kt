/*
 * Keeps a horizontal RecyclerView of tabs in step with a ViewPager2, in both directions. setInit
 * loads the tab list into the adapter and registers a page callback whose onPageSelected calls
 * changeTab. It also sets an item click listener that calls changeTab and then scrolls the pager.
 * The field selected is shared by both paths and marks which adapter item carries the isSelected
 * flag. setInit must run before any changeTab call, because changeTab indexes into the adapter
 * data.
 */
package com.elbevio.ubiqask.modules.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.elbevio.ubiqask.modules.main.widget.adapter.ViewPagerIndicatorAdapter
import com.elbevio.ubiqask.modules.metahome.databinding.LayoutIndicatorViewBinding

class PageIndicatorView2 : ConstraintLayout {

    private lateinit var mViewBinding: LayoutIndicatorViewBinding

    private var viewPager: ViewPager2? = null
    var onPageChangeCallback: OnPageChangeCallback? = null
    var selected = 0

    private val mAdapter: ViewPagerIndicatorAdapter by lazy {
        ViewPagerIndicatorAdapter(mutableListOf())
    }


    constructor(context: Context) : super(context) {
        mViewBinding = LayoutIndicatorViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mViewBinding = LayoutIndicatorViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        mViewBinding = LayoutIndicatorViewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int, defStyleRes: Int) : super(context, attributeSet, defStyle, defStyleRes) {
        mViewBinding = LayoutIndicatorViewBinding.inflate(LayoutInflater.from(context), this, true)
    }


    fun setInit(viewPager : ViewPager2 , list : List<ViewPagerTab>) {
        // Before a new callback replaces the old one, the old one is removed from the pager passed
        // in, so repeated setInit calls with the same pager do not leave two callbacks calling
        // changeTab.
        this.onPageChangeCallback?.let {
            viewPager.unregisterOnPageChangeCallback(it)
        }
        this.viewPager = viewPager
        this.onPageChangeCallback = object: OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                changeTab(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }
        }
        mViewBinding.recycler.layoutManager = LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
        mAdapter.setNewInstance(list.toMutableList())
        // Keeps selected a valid index for the new list. For example, if selected is 3 and the new
        // list has 2 tabs, selected falls back to 0. This only moves the index and sets no
        // isSelected flag.
        if (this.selected >= list.size) {
            this.selected = 0
        }
        mViewBinding.recycler.adapter = mAdapter
        // A click highlights the tab at once but scrolls the pager only if the pager has that
        // page. A pager with no adapter counts as 0 pages, so it never scrolls. The scroll then
        // fires onPageSelected, which calls changeTab again with the same position.
        mAdapter.setOnItemClickListener { _, _, position ->
            changeTab(position)
            if (position < (viewPager.adapter?.itemCount ?: 0)) {
                viewPager.setCurrentItem(position,true)
            }
        }

        this.viewPager?.registerOnPageChangeCallback(this@PageIndicatorView2.onPageChangeCallback!!)

    }

    fun getSelect() = this.selected

    /**
     * Clears the flag on the previous item, then sets it on the new one. For example, with
     * selected at 1 and position 3, item 1 becomes false and item 3 becomes true. Both indices
     * must lie inside the adapter data. The whole list is then redrawn.
     */
    fun changeTab(position: Int) {
        mAdapter.data[this.selected].isSelected = false
        this.selected = position
        mAdapter.data[this.selected].isSelected = true
        mAdapter.notifyDataSetChanged()
    }
}
