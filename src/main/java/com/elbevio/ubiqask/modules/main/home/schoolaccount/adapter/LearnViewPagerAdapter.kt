/*
 * Supplies one fragment page per class overview to a ViewPager2. The constructor's type picks
 * which fragment class every page uses, and each page receives its class id, position and the
 * shared date scope as arguments.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.ClassOverviewBean
import com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment.LearningAnalysisFragment
import com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment.LearningLivenessFragment

class LearnViewPagerAdapter(fragmentActivity: FragmentActivity, val type: Int, val data: ArrayList<ClassOverviewBean>, val dateScope: Int) :
    FragmentStateAdapter(fragmentActivity) {

    /**
     * The page count tracks data.size, so changes to the list need a notify call to reach the
     * pager.
     */
    override fun getItemCount() = data.size

    override fun createFragment(position: Int): Fragment {
        // The keys are plain strings, so the fragments must read the same names: classId, index
        // and dateScope.
        val bundle = Bundle()
        bundle.putString("classId", data[position].classId)
        bundle.putInt("index", position)
        bundle.putInt("dateScope", dateScope)

        // Only type 1 yields the liveness fragment; 0 and every other value fall back to the
        // analysis fragment.
        return when (type) {
            0 -> LearningAnalysisFragment()
            1 -> LearningLivenessFragment()
            else -> LearningAnalysisFragment()
        }.apply {
            arguments = bundle
        }
    }
}
