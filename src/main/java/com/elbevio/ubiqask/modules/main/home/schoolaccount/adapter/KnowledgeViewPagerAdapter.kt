/*
 * Feeds a ViewPager2 with one knowledge point page per class in data, in the same order. Each page
 * is a new LAKnowledgePointsFragment that receives the class id under the "classId" argument key.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.ClassOverviewBean
import com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment.LAKnowledgePointsFragment

class KnowledgeViewPagerAdapter(
    fragmentActivity: FragmentActivity,
    val data: ArrayList<ClassOverviewBean>
) : FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int = data.size

    override fun createFragment(position: Int): Fragment {
        val fragment = LAKnowledgePointsFragment()
        fragment.arguments = Bundle().apply {
            putString("classId",data[position].classId)
        }
        return fragment
    }
}
