/*
 * Supplies the study record page's two tabs to a ViewPager2: study history at position 0 and
 * training records for any other position. Each created fragment is kept through a weak reference,
 * so callers can reach it by position without keeping it alive.
 */
package com.elbevio.ubiqask.modules.main.home.mine

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.elbevio.ubiqask.modules.main.home.mine.studyhistory.SimpleStudyHistoryFragment
import com.elbevio.ubiqask.modules.main.home.mine.trainingRecords.SimpleTrainingRecordsFragment

import java.lang.ref.WeakReference

/**
 * 学习记录页 tab列表适配器类
 */
class MineRecordAdapter(fragmentActivity : FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {
    val fragments = arrayOfNulls<WeakReference<Fragment>>(2)

    override fun createFragment(position : Int) : Fragment {
        return when (position) {
            0 -> {
                val fragment = SimpleStudyHistoryFragment()
                fragments[0] = WeakReference(fragment)
                fragment
            }
            else -> {
                val fragment = SimpleTrainingRecordsFragment()
                fragments[1] = WeakReference(fragment)
                fragment
            }
        }
    }

    fun getFragmentByPosition(position : Int) : Fragment? {
        // Returns null for positions past the two slots, for tabs not yet created, or after the
        // fragment has been garbage collected.
        return if (position < fragments.size) {
            fragments[position]?.get()
        } else null
    }

    companion object {}

    override fun getItemCount() : Int = 2
}
