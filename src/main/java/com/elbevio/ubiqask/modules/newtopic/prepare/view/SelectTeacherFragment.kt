/*
 * Shows a swipeable carousel of teacher portraits inside a parent CommonDialogFragment and hands
 * back the chosen teacher type. The arguments set by newInstance decide two things: whether the
 * list holds one teacher (type 2) or two (types 1 and 2), and which page opens first. Selecting a
 * page updates the name and explanation text. The voice-set button opens a routed module for the
 * current type. Submit sends the type as the "teacher_select" result and closes the parent dialog.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.base.BaseFragment
import com.elbevio.ubiqask.modules.base.CommonDialogFragment
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentSelectTeacherBinding
import com.elbevio.ubiqask.modules.newtopic.prepare.adapter.TeacherAdapter
import com.elbevio.ubiqask.modules.newtopic.prepare.adapter.TeacherHeadBean
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.xesrouter.route.EvriRexRouter

class SelectTeacherFragment : BaseFragment() {

    private var _binding: FragmentSelectTeacherBinding? = null
    /**
     * Only valid between onCreateView and the view's destruction, because the getter force-unwraps
     * the backing field.
     */
    private val binding get() = _binding!!


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentSelectTeacherBinding.inflate(inflater, container, false)
        return binding.root
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.ivClose.setOnClickListener {
            (parentFragment as CommonDialogFragment).closeDialog()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // ViewPager2's first child is its internal RecyclerView, so the cast reaches the list that
        // actually scrolls the pages.
        val recyclerView = binding.vp.getChildAt(0) as RecyclerView
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        binding.vp.offscreenPageLimit = 1

        // Returning true marks every touch on the pager as consumed. Only down, move and up are
        // forwarded to the internal list; other actions such as cancel are dropped.
        binding.vp.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> recyclerView.dispatchTouchEvent(event)
                MotionEvent.ACTION_MOVE -> recyclerView.dispatchTouchEvent(event)
                MotionEvent.ACTION_UP -> recyclerView.dispatchTouchEvent(event)
            }
            true
        }
        // A missing argument bundle or key counts as false, which shows both teachers.
        val isHasXiaozhi = arguments?.getBoolean("isOnlyXiaozhi") ?: false
        val datas: ArrayList<TeacherHeadBean>
        //只显示小智老师，不显示小思老师
        if (isHasXiaozhi) {
            binding.indicator.visibility = View.GONE
            datas = arrayListOf(
                TeacherHeadBean(type = 2, R.drawable.ic_xiaozhi_teacher_big)
            )
        } else {
            //默认显示小思和小智老师
            binding.indicator.visibility = View.VISIBLE
            datas = arrayListOf(
                TeacherHeadBean(type = 1, R.drawable.ic_xiaosi_teacher_big),
                TeacherHeadBean(type = 2, R.drawable.ic_xiaozhi_teacher_big)
            )
        }

        // The indicator gets its page count from the same list the adapter uses, so both always
        // agree on how many pages exist.
        binding.indicator.setupWithViewPager2(binding.vp, datas.size)
        binding.vp.adapter = TeacherAdapter(datas)
        binding.vp.setPageTransformer(ZoomOutPageTransformer())
        binding.vp.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Positions index straight into datas, which is safe because the adapter was built
                // from this same list.
                val itemData = datas[position]
                binding.apply {

                    tvName.text = if (itemData.type == 1) {
                        "小思老师"
                    } else {
                        "小智老师"
                    }
                    tvExplanationMode.text = if (itemData.type == 1) {
                        getString(R.string.text_explanation_mode_xiaosi)
                    } else {
                        getString(R.string.text_explanation_mode_xiaozhi)
                    }
                }
            }
        })

        binding.clVoiceSet.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                val isVoiceSetData = Bundle()
                // The page is read at click time, so the module receives whichever teacher is
                // currently centered.
                val currentTeacherData = datas[binding.vp.currentItem]
                isVoiceSetData.putInt("type", currentTeacherData.type)
                EvriRexRouter.startModule("/gpthome/voiceset/xrsmodule", isVoiceSetData)
            }
        })

        binding.tvSubmit.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                val data = Bundle()
                val teacherData = datas[binding.vp.currentItem]
                data.putInt("teacher", teacherData.type)
                // The result is posted through the parent fragment under key "teacher". The parent
                // is then closed, which requires it to be a CommonDialogFragment.
                parentFragment?.setFragmentResult("teacher_select", data)
                (parentFragment as CommonDialogFragment).closeDialog()
            }
        })

        arguments?.let {
            if (!isHasXiaozhi) {
                // A teacher type maps to a page index by subtracting 1: type 1 opens page 0 and
                // type 2 opens page 1. Passing false jumps without animation.
                binding.vp.setCurrentItem(it.getInt("teacher") - 1, false)
            } else {
                // With only one teacher the sole page is index 0, whatever type was passed in.
                binding.vp.setCurrentItem(0, false)
            }

        }
    }

    private inner class ZoomOutPageTransformer : ViewPager2.PageTransformer {
        override fun transformPage(page: View, position: Float) {
            val minScale: Float = 0.7f
            val minAlpha: Float = 0.5f
            // Scale and alpha shrink linearly with the distance from center. At position 0 both
            // are 1. At ±0.5 the scale is 0.85 and alpha 0.75. At ±1 the scale is 0.7 and alpha
            // 0.5.
            val scale = 1f - (Math.abs(position) * (1f - minScale))
            page.scaleX = scale
            page.scaleY = scale
            val alpha = 1f - (Math.abs(position) * (1f - minAlpha))
            page.alpha = alpha
        }
    }

    companion object {
        const val TAG = "SelectTeacherFragment"

        /**
         * teacherType is expected to be 1 or 2 so that the subtract-one mapping lands on an
         * existing page.
         */
        fun newInstance(teacherType: Int, isOnlyXiaozhi: Boolean) = SelectTeacherFragment().apply {
            arguments = Bundle().apply {
                putInt("teacher", teacherType)
                putBoolean("isOnlyXiaozhi", isOnlyXiaozhi) //是否只显示小智老师
            }
        }
    }
}
