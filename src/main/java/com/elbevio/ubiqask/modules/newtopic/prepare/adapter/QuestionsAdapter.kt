/*
 * Pages question content fragments in a ViewPager2, one per QuestionBoxDetailBean. Each item id
 * packs a data generation counter into its high 32 bits and the position into its low 32 bits.
 * Raising the generation in updateData therefore invalidates every earlier id, and all pages are
 * recreated. createFragment records each new fragment in a position-keyed cache.
 * updateFragmentContent and getFragmentAtPosition read that cache, so they only reach pages
 * created since the last updateData.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.elbevio.ubiqask.modules.newtopic.prepare.bean.QuestionBoxDetailBean
import com.elbevio.ubiqask.modules.newtopic.prepare.fragment.QuestionsContentFragment
import com.elbevio.ubiqask.modules.newtopic.prepare.view.IMultiQuestionDetailView
import com.elbevio.ubiqask.modules.newtopic.prepare.view.IQuestionContentDetailView
import com.evrirex.lib.log.Loger

/**
 * 多个题目内容的Pagersapter
 */
class QuestionsAdapter(
    private val infoBeanList: MutableList<QuestionBoxDetailBean>,
    private val parentFragment: IMultiQuestionDetailView,
    private val activity: FragmentActivity
) : FragmentStateAdapter(activity) {

    companion object {
        val TAG: String = QuestionsAdapter::class.java.simpleName
    }

    /**
     * Entries are added only in createFragment and removed only by clearFragmentCache or
     * updateData. A page that ViewPager2 discards stays here until one of those runs.
     */
    private val fragmentCache = mutableMapOf<Int, QuestionsContentFragment>()

    // 数据集版本号，每次整体更新数据时递增，使旧的Fragment被替换
    private var dataGeneration = 0L

    /**
     * Example: generation 2 and position 5 give (2 shl 32) or 5 = 0x200000005.
     */
    override fun getItemId(position: Int): Long = (dataGeneration shl 32) or position.toLong()

    /**
     * An id is kept only if its high half equals the current generation and its low half is a
     * valid index. After updateData raises the generation to 3, id 0x200000005 fails the first
     * check, and its page is dropped.
     */
    override fun containsItem(itemId: Long): Boolean =
        (itemId ushr 32) == dataGeneration && (itemId and 0xFFFFFFFFL) < infoBeanList.size

    override fun createFragment(position: Int): Fragment {
        val infoBean = infoBeanList[position]
        Loger.d(TAG, "createFragment at position: $position, total items: ${infoBeanList.size}")
        val fragment = QuestionsContentFragment.newInstance(infoBean.questionInfo)
        // Gives the new page a reference to the parent view before ViewPager2 shows it.
        fragment.containerFragment = parentFragment
        fragmentCache[position] = fragment
        return fragment
    }

    // 更新指定位置的Fragment内容
    fun updateFragmentContent(position: Int) {
        val infoBean = infoBeanList[position]
        if (position >= 0 && position < infoBeanList.size) {
                infoBeanList[position] = infoBean
            }

        // Only a page already cached for this position is switched to STATUS_LOADING with its
        // questionInfo. Nothing happens if the page is not cached or questionInfo is null.
        fragmentCache[position]?.let { fragment ->
            infoBean.questionInfo?.let {
                fragment.onContentStatusChange(
                    IQuestionContentDetailView.STATUS_LOADING,
                    it
                )
            }
        }
    }

    override fun getItemCount(): Int {
        return infoBeanList.size
    }

    // 获取指定位置的Fragment
    fun getFragmentAtPosition(position: Int): QuestionsContentFragment? {
        return fragmentCache[position]
    }

    // 获取已缓存的Fragment数量
    fun getCachedFragmentCount(): Int {
        return fragmentCache.size
    }

    // 清除指定位置的缓存
    fun clearFragmentCache(position: Int) {
        // This does not remove the ViewPager2 page itself. updateFragmentContent and
        // getFragmentAtPosition see nothing at this position until createFragment runs there
        // again.
        fragmentCache.remove(position)
    }

    // 更新整个数据集
    fun updateData(newData: List<QuestionBoxDetailBean>) {
        infoBeanList.clear()
        infoBeanList.addAll(newData)
        // Cached fragments are dropped with the data because their positions no longer match the
        // new list. The new dataGeneration changes every item id, so ViewPager2 recreates the
        // fragments and createFragment fills the cache again.
        fragmentCache.clear() // 清除所有缓存
        dataGeneration++
        notifyDataSetChanged()
    }
}
