/*
 * Lists special topics grouped by grade and opens the tapped topic in BannerActivity. It first
 * uses the SpecialFeatureSubjectBean2 passed in the arguments. Only when that bean has no
 * topicList does it ask SpecialFeatureViewModel to load one for the bean's current grade, and the
 * observer feeds the loaded data through the same show method. Devices where the page supports
 * tablet layout get the pad URL and a landscape page; others get the app URL.
 */
package com.elbevio.ubiqask.modules.main.home.study.special

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.elbevio.ubiqask.modules.main.home.mine.BannerActivity
import com.elbevio.ubiqask.modules.main.home.study.adapter.OnGroupItemChildClickListener
import com.elbevio.ubiqask.modules.main.home.study.adapter.SpecialFeatureGroupAdapter
import com.elbevio.ubiqask.modules.main.home.study.bean.SpecialFeatureSubjectBean2
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentSpecialFeatureListBinding
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener

/**
 * 专题学习全部列表：按年级分组展示专题，点击打开专题页
 * Arguments: "subject" (title), "data" (SpecialFeatureSubjectBean2 already loaded by the home card).
 */
class SpecialFeatureListFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; binding throws if it is read outside
     * that window.
     */
    private var _binding: FragmentSpecialFeatureListBinding? = null
    private val binding get() = _binding!!
    private val viewModel: SpecialFeatureViewModel by viewModels()
    /**
     * Created with the fragment, so it outlives each view; show replaces its grade info and list
     * each time.
     */
    private val groupAdapter = SpecialFeatureGroupAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentSpecialFeatureListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvTitle.text = arguments?.getString("subject")
        binding.ivBack.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                activity?.finish()
            }
        })
        binding.rvContent.layoutManager = LinearLayoutManager(context)
        binding.rvContent.adapter = groupAdapter
        groupAdapter.setOnGroupChildItemClickListener(object : OnGroupItemChildClickListener {
            override fun OnItemChildClickListener(itemPosition: Int, position: Int) {
                // Taps whose group or item index is out of range, or whose group has no items, are
                // ignored.
                val bean = groupAdapter.data.getOrNull(itemPosition)?.items?.getOrNull(position) ?: return
                val pad = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)
                // A topic without a URL for the current device type opens nothing.
                val url = (if (pad) bean.topicPadUrl else bean.topicAppUrl) ?: return
                BannerActivity.open(requireContext(), url, Bundle().apply {
                    putBoolean("hideShareButton", true)
                    putBoolean("landscape", pad)
                })
            }
        })
        viewModel.specialFeature.observe(viewLifecycleOwner) { show(it) }
        @Suppress("DEPRECATION")
        val data = arguments?.getParcelable<SpecialFeatureSubjectBean2>("data")
        // If data is present but its topicList is null, currentGradeName still goes to the
        // request; if there is no data at all, the grade passed is null.
        if (data?.topicList != null) {
            show(data)
        } else {
            viewModel.getThematicList(data?.currentGradeName)
        }
    }

    private fun show(data: SpecialFeatureSubjectBean2?) {
        groupAdapter.setCurGradeInfo(data)
        groupAdapter.setList(data?.topicList)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        @JvmStatic
        fun newInstance(): SpecialFeatureListFragment {
            return SpecialFeatureListFragment()
        }
    }
}
