/*
 * Feeds a ViewPager2 with two fixed pages for the knowledge detail screen, the recommendation
 * content and the training records content.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.elbevio.ubiqask.modules.exerciseprecision.details.KnowledgeDetailRecommendContentFragment
import com.elbevio.ubiqask.modules.exerciseprecision.details.KnowledgeDetailTrainingRecordsContentFragment

class KnowledgeDetailContentViewPagerAdapter(private val context: FragmentActivity) :
    FragmentStateAdapter(context) {

    override fun getItemCount(): Int {
        return 2
    }

    override fun createFragment(position: Int): Fragment {

        // Position 0 gives the recommendation page and any other position gives the training
        // records page. A new fragment is built on each call.
        return if (position == 0)
            KnowledgeDetailRecommendContentFragment()
        else KnowledgeDetailTrainingRecordsContentFragment()
    }

    /**
     * Defers to the default FragmentStateAdapter lookup.
     */
    override fun containsItem(itemId: Long): Boolean {
        return super.containsItem(itemId)
    }


}
