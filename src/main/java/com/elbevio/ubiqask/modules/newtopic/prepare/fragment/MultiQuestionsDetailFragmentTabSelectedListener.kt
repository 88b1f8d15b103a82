/*
 * Keeps tab views, the pager and the view model in step with tab selection: selecting marks the
 * question selected, redraws its tab, moves the pager and records the index; unselecting clears
 * the flag and redraws.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.fragment

import com.google.android.material.tabs.TabLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.QuestionBoxDetailBean

import java.util.ArrayList

/**
 * TabLayout点击监听器
 *
 */
class MultiQuestionsDetailFragmentTabSelectedListener(
        private val questionDetailList: ArrayList<QuestionBoxDetailBean>,
        private val fragment: MultiQuestionsDetailFragment
) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {
        val tabView = tab.customView
        val questionBoxBean = questionDetailList[tab.position]
        questionBoxBean.isSelected = true
        // The custom view set when tabs were configured is required here; a tab without one
        // throws.
        fragment.refreshTabView(tabView!!, tab.position, questionBoxBean)
        fragment.setViewPagePosition(tab.position)
        val currentIndex =
                fragment.mMultiQuestionViewModel.currentSelectIndexLD.value
        // Skip when the view model already holds this index, e.g. current 2 and tab 2; postValue
        // delivers the new index later on the main thread.
        if (currentIndex == null || currentIndex != tab.position) {
            fragment.mMultiQuestionViewModel.currentSelectIndexLD.postValue(tab.position)
            //记录用户点击时机
            fragment.mMultiQuestionViewModel.userSelectIndex.value = System.currentTimeMillis()
        }
        SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        val tabView = tab.customView
        val questionBoxBean = questionDetailList[tab.position]
        questionBoxBean.isSelected = false
        fragment.refreshTabView(tabView!!, tab.position, questionBoxBean)
        tab.customView = tabView
    }

    /**
     * Reselecting a tab does nothing.
     */
    override fun onTabReselected(tab: TabLayout.Tab) {}

}
