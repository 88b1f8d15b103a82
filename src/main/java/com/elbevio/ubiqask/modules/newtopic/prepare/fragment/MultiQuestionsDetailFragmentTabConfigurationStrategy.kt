/*
 * Gives each tab a custom view built by the fragment from the question at the same position in the
 * list.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.fragment

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.QuestionBoxDetailBean

import java.util.ArrayList

/**
 * tab配置策略
 *
 */
class MultiQuestionsDetailFragmentTabConfigurationStrategy(
    private val questionDetailList: ArrayList<QuestionBoxDetailBean>,
    private val fragment: MultiQuestionsDetailFragment
) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // The list must hold an entry for every tab position, or indexing throws.
        val questionBoxBean = questionDetailList[position]
        val view = fragment.getTabView(position, questionBoxBean)
        tab.customView = view
    }
}
