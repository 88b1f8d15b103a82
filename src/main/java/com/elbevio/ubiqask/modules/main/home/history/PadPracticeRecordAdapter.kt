/*
 * Supplies a three-page ViewPager2 with study history, training records and revisions fragments,
 * and remembers each one it creates so the host can reach it later. createFragment builds a new
 * fragment for the position and stores a soft reference to it in fragments. getFragmentByPosition
 * reads that reference back.
 */
package com.elbevio.ubiqask.modules.main.home.history

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.elbevio.ubiqask.modules.main.home.history.revisions.RevisionsFragment
import com.elbevio.ubiqask.modules.main.home.mine.studyhistory.PadSimpleStudyHistoryFragment
import com.elbevio.ubiqask.modules.main.home.mine.trainingRecords.PadSimpleTrainingRecordsFragment

import java.lang.ref.SoftReference

class PadPracticeRecordAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {

    companion object

    /**
     * One slot per page, indexed like the pages; a slot stays null until its page is created, and
     * the garbage collector may clear it.
     */
    val fragments: Array<SoftReference<Fragment>?> = arrayOfNulls(3)

    override fun createFragment(position: Int): Fragment =
        when (position) {
            0 -> {
                PadSimpleStudyHistoryFragment().apply {
                    fragments[0] = SoftReference(this)
                }
            }
            1 -> {
                PadSimpleTrainingRecordsFragment().apply {
                    fragments[1] = SoftReference(this)
                }
            }
            else -> {
                RevisionsFragment().apply {
                    fragments[2] = SoftReference(this)
                }
            }
        }

    /**
     * Returns null for a position of 3 or more, for an unset slot, or once the fragment has been
     * collected.
     */
    fun getFragmentByPosition(position: Int): Fragment? {
        return if (fragments.size > position) {
            fragments[position]?.get()
        } else {
            null
        }
    }


    override fun getItemCount(): Int {
        return 3
    }
}
