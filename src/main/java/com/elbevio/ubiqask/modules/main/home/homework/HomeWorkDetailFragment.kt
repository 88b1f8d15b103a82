/*
 * Shows one homework's title, content and deadline, plus its list of corrected images, each of
 * which can be opened or deleted. The view model reads the homework id from the activity intent,
 * loads the detail, and publishes load state, data and deletion results. The view observes all
 * three. The fragment is also the adapter's click listener: it opens a correction's question page,
 * or asks for confirmation and then requests deletion.
 */
package com.elbevio.ubiqask.modules.main.home.homework

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.domain.MultiAskPageReference
import com.elbevio.ubiqask.modules.main.home.homework.adapter.HomeWorkCorrectListener
import com.elbevio.ubiqask.modules.main.home.homework.adapter.HomeWorkDetailCorrectAdapter
import com.elbevio.ubiqask.modules.main.home.homework.bean.HomeWorkCorrectionBean
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.newtopic.utils.TopicJumpUtils
import com.evrirex.ui.dialog.ConfirmAlertDialog

/**
 * 作业详情：作业标题、内容、截止时间，以及已提交的批改图片（可查看、可删除）
 * The homework id comes from the activity's "HwId" extra.
 */
class HomeWorkDetailFragment : BaseMainFragment(), HomeWorkCorrectListener {

    private val viewModel: HomeWorkDetailViewModel by viewModels()
    private val adapter = HomeWorkDetailCorrectAdapter(mutableListOf())
    private var statusBinding: BasePageStatusBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_homework_detail, container, false)
        // The status page is bound from the included layout so the base class can show loading and
        // error states in it; it is released in onDestroyView.
        statusBinding = BasePageStatusBinding.bind(root.findViewById(R.id.cl_base_status_page))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.iv_homework_detail_back).setOnClickListener { activity?.finish() }
        val rv = view.findViewById<RecyclerView>(R.id.rv_homework_detail)
        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = adapter
        adapter.setOnClickListener(this)
        // Only loading and error show a status view; every other state, success included, hides
        // them all.
        viewModel.loadState.observe(viewLifecycleOwner) {
            when (it) {
                MainDataState.LOADING -> onShowSmallLoadingView()
                MainDataState.ERROR -> {
                    onHideAllStatusView()
                    onShowErrorView()
                }
                else -> onHideAllStatusView()
            }
        }
        viewModel.data.observe(viewLifecycleOwner) { bean ->
            view.findViewById<TextView>(R.id.tv_homework_detail_title).text = bean.hwTitle
            view.findViewById<TextView>(R.id.tv_homework_detail_content).text = bean.content
            view.findViewById<TextView>(R.id.tv_homework_detail_expire).text =
                if (bean.expireTime.isNullOrEmpty()) "" else "截止时间：${bean.expireTime}"
            adapter.setList(bean.correctionList)
        }
        // The view model reports the deleted image id. The matching row is removed without a
        // reload; an id not in the list gives -1 from indexOfFirst and changes nothing.
        viewModel.deleteState.observe(viewLifecycleOwner) { imageId ->
            adapter.data.indexOfFirst { it.imageId == imageId }.takeIf { it >= 0 }?.let { adapter.removeAt(it) }
        }
        // Reading the intent first gives the view model the homework id that onClickToDetail falls
        // back to.
        viewModel.getIntentPar(requireActivity().intent)
        viewModel.requestData()
    }

    override fun onClickToDetail(item: HomeWorkCorrectionBean) {
        // A row without an image id is ignored, both here and in onClickDelete.
        val imageId = item.imageId ?: return
        // A correction without its own thirdId falls back to this homework's id.
        TopicJumpUtils.jumpToMultiQuestionsByImageId(
            requireActivity(), imageId, MultiAskPageReference.HISTORY_CORRECTION, item.thirdId ?: viewModel.mHwId
        )
    }

    override fun onClickDelete(item: HomeWorkCorrectionBean) {
        val imageId = item.imageId ?: return
        val dialog = ConfirmAlertDialog(context, Application(), false, 10)
        dialog.setVerifyShowText("删除")
        // Nothing is deleted until the verify button is tapped; the cancel listener does nothing.
        dialog.setVerifyBtnListener { viewModel.deleteCorrection(imageId) }
        dialog.setCancelBtnListener { }
        dialog.initInfo("确认删除", "删除后无法恢复，是否确认删除？", 10).showDialog()
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? = statusBinding

    override fun retryMainData() {
        viewModel.requestData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        statusBinding = null
    }

    companion object {
        @JvmStatic
        fun newInstance(): HomeWorkDetailFragment = HomeWorkDetailFragment()
    }
}
