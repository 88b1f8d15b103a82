/*
 * Runs a five-step guide overlay that steps through the items of a floating menu, one step per tap
 * of the next button. initViews resets the index, draws step 0, then builds a disabled float menu
 * inside vgMenu. Each next tap advances mIndex and calls showStep, which swaps the text, title
 * icon and selected menu item. Past the last step, or on exit, the fragment removes itself from
 * its parent manager and then runs the callback given to setCloseListener. The lifecycle overrides
 * forward events to the Sensors Data tracker.
 */
package com.elbevio.ubiqask.modules.topic.ui.xiaolai

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.elbevio.ubiqask.modules.main.widget.floatmenu.SimpleFloatMenu
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentMainXiaolaiGuideBinding
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.ubiqask.widget.floatmenu.FloatingActionMenu

class TopicXiaolaiGuideFragment : Fragment() {

    companion object {
        val TAG = TopicXiaolaiGuideFragment::class.java.simpleName
        /**
         * Steps are indexed 0 to 4, so titleIconRes needs this many entries and guideRes one
         * fewer, because step 0 shows the settings layout instead of text.
         */
        const val TOTAL_STEP = 5

        val guideRes = arrayOf(
            R.string.guide_ask,
            R.string.guide_restart_hearing,
            R.string.guide_pre_step,
            R.string.guide_next_step
        )
        val titleIconRes = arrayOf(
            R.drawable.icon_guide_xiaolai_volumn,
            R.drawable.icon_guide_xiaolai_ask,
            R.drawable.icon_guide_xiaolai_rehearing,
            R.drawable.icon_guide_xiaolai_back,
            R.drawable.icon_guide_xiaolai_next

        )
    }

    private lateinit var binding: FragmentMainXiaolaiGuideBinding

    private var mFloatMenu: FloatingActionMenu? = null

    /**
     * Current step, kept between 0 and TOTAL_STEP - 1 while shown; reaching TOTAL_STEP closes the
     * guide.
     */
    private var mIndex = 0

    private var closeCallback: ((() -> Unit)?) = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMainXiaolaiGuideBinding.inflate(inflater, container, false)
        // A clickable root consumes touches, so they do not fall through to views beneath the
        // overlay.
        binding.root.isClickable = true
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        

        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    private fun initViews() {
        mIndex = 0
        // Runs before mFloatMenu is built, which works only because step 0 skips both menu calls
        // in showStep.
        showStep(0)

        val menu = SimpleFloatMenu()
        mFloatMenu = menu.initFloatMenuUI(requireContext(), binding.vgMenu, 1, null)
        mFloatMenu?.setEnable(false)

        binding.tvExit.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                closeCurPage()
                closeCallback?.invoke()
            }
        })
        binding.tvNext.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                mIndex++
                if (mIndex >= TOTAL_STEP) {
                    closeCurPage()
                    closeCallback?.invoke()
                    return
                }
                showStep(mIndex)
            }
        })
    }

    private fun closeCurPage() {
        parentFragmentManager.beginTransaction().remove(this@TopicXiaolaiGuideFragment).commit()
    }

    private fun showStep(index: Int) {
        if (index == 0) {
            binding.llSettings.visibility = View.VISIBLE
            binding.tvStep.visibility = View.GONE
        } else {
            binding.llSettings.visibility = View.GONE
            binding.tvStep.visibility = View.VISIBLE
            // Offset by one because step 0 has no text: index 1 reads guideRes[0] and index 4
            // reads guideRes[3].
            binding.tvStep.text = getString(guideRes[index - 1])
        }
        if (index == 1) mFloatMenu!!.open(false)

        // The counter shows index + 1 of 5, from 1/5 at index 0 to 4/5 at index 3; index 4 gets
        // the final label instead.
        if (index < TOTAL_STEP - 1) {
            binding.tvNext.text = "下一步 (${index + 1}/${TOTAL_STEP})"
        } else {
            binding.tvNext.text = "开始讲题"
        }
        binding.ivTitle.setImageResource(titleIconRes[index])

        if (index > 0) {
            // Sub-items are picked in reverse order, so index 1 selects item 3 and index 4 selects
            // item 0.
            mFloatMenu?.selectSubActionItem(TOTAL_STEP - 1 - index, true)
        }
    }

    /**
     * The callback runs after this fragment's removal has been committed, on both exit and finish.
     */
    fun setCloseListener(function: () -> Unit) {
        closeCallback = function
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
