/*
 * Shows the user's recent question sessions and opens them when tapped. Loading runs only for a
 * logged-in user who isn't a tourist; otherwise extLoadState is set to SHOW_LOGIN and the login
 * prompt replaces the list. onResume notices the prompt is still up after a login and reloads.
 * onShow reloads without the loading view. The view model's load states drive the status page, and
 * its list goes straight into the adapter.
 */
package com.elbevio.ubiqask.modules.main.home.mine.studyhistory

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.base.MainExtDataState
import com.elbevio.ubiqask.modules.domain.AskPageReference
import com.elbevio.ubiqask.modules.domain.MultiAskPageReference
import com.elbevio.ubiqask.modules.main.home.mine.OnPageShowListener
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentSimpleStudyHistoryBinding
import com.elbevio.ubiqask.modules.newtopic.utils.TopicJumpUtils
import com.elbevio.ubiqask.modules.studyhistory.AskSimpleConvInfo
import com.evrirex.common.business.AppBll
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.xesrouter.route.EvriRexRouter

/**
 * 学习记录页的讲题记录 tab（手机）：第一页问答卡片，多于一页时末尾是“更多”卡片
 */
class SimpleStudyHistoryFragment : BaseMainFragment(), OnItemClickListener, OnPageShowListener {

    private var _viewBinding: FragmentSimpleStudyHistoryBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, when _viewBinding is null.
     */
    private val viewBinding get() = _viewBinding!!
    private val viewModel: SimpleStudyHistoryViewModel by viewModels()
    private var listAdapter: SimpleStudyHistoryListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _viewBinding = FragmentSimpleStudyHistoryBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.swipeLayout.isEnabled = false
        viewBinding.indicator.visibility = View.GONE
        viewBinding.rv.layoutManager = LinearLayoutManager(context)
        listAdapter = SimpleStudyHistoryListAdapter(null)
        listAdapter?.setOnItemClickListener(this)
        viewBinding.rv.adapter = listAdapter
        initViewModel()
        requestData()
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding {
        return viewBinding.clBaseStatusPage
    }

    override fun retryMainData() {
        requestData()
    }

    /**
     * Only a logged-in user who isn't a tourist sends a request; anyone else gets the login prompt
     * through SHOW_LOGIN.
     */
    private fun requestData(showLoading: Boolean = true) {
        if (AppBll.getInstance().isAlreadyLogin && !AppBll.getInstance().isTouristLogin) {
            viewModel.requestData(showLoading)
        } else {
            viewModel.extLoadState.value = MainExtDataState.SHOW_LOGIN
        }
    }

    override fun onResume() {
        super.onResume()
        // Back from logging in: drop the login prompt and load.
        if (getBasePageStatusViewBinding().ctlLogin.visibility == View.VISIBLE
            && AppBll.getInstance().isAlreadyLogin && !AppBll.getInstance().isTouristLogin
        ) {
            // HIDE_LOGIN is set before the request, so the prompt is gone before the loading view
            // appears.
            viewModel.extLoadState.value = MainExtDataState.HIDE_LOGIN
            requestData()
        }
    }

    private fun initViewModel() {
        // The view model outlives the view, so a SUCCESS or ERROR left from the previous view
        // would be replayed to the new observer. Resetting to IDLE first makes it start with every
        // status view hidden.
        viewModel.loadState.value = MainDataState.IDLE
        viewModel.loadState.observe(viewLifecycleOwner) {
            when (it) {
                MainDataState.LOADING -> onShowSmallLoadingView()
                MainDataState.EMPTY -> {
                    onHideAllStatusView()
                    onShowEmptyView()
                }
                MainDataState.ERROR -> {
                    onHideAllStatusView()
                    onShowErrorView()
                }
                MainDataState.SUCCESS -> {
                    onHideAllStatusView()
                    // SUCCESS only reveals the list; its rows come from the dataList observer.
                    viewBinding.rv.visibility = View.VISIBLE
                }
                else -> onHideAllStatusView()
            }
        }
        // Only the login-prompt states are handled here; other extended states are ignored.
        viewModel.extLoadState.observe(viewLifecycleOwner) {
            when (it) {
                MainExtDataState.SHOW_LOGIN -> {
                    onHideAllStatusView()
                    onShowNeedLoginView()
                }
                MainExtDataState.HIDE_LOGIN -> onHideNeedLoginView()
                else -> {}
            }
        }
        viewModel.dataList.observe(viewLifecycleOwner) {
            listAdapter?.setList(it)
        }
    }

    /**
     * Replaces the base empty view instead of calling it: the list is hidden and the empty text
     * gets a highlighted, tappable part.
     */
    override fun onShowEmptyView() {
        getBasePageStatusViewBinding().run {
            viewBinding.rv.visibility = View.GONE
            ctlDataEmpty.visibility = View.VISIBLE
            setEmptyTextView(tvEmpty, "暂无讲题记录 立即识别", "立即识别")
            ivEmpty.setImageResource(R.drawable.icon_records_empty)
        }
    }

    override fun onShowErrorView() {
        super.onShowErrorView()
        getBasePageStatusViewBinding().ivEmpty.setImageResource(R.drawable.icon_records_empty)
    }

    private fun setEmptyTextView(textView: TextView, textSrc: String, actionText: String) {
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_right_blue, 0)
        val style = SpannableStringBuilder(textSrc)
        // actionText must occur in textSrc; otherwise indexOf returns -1 and setSpan rejects the
        // range. For "暂无讲题记录 立即识别" the span covers characters 7 to 11, the last four.
        val start = textSrc.indexOf(actionText)
        style.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.COLOR_423DF6, null)),
            start, start + actionText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = style
        textView.textSize = 16F
        textView.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                // 去拍照页识别题目
                activity?.findNavController(R.id.nav_host_fragment_activity_main_live_index)
                    ?.navigate(R.id.navigation_live_home)
            }
        })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Rows are taken to be AskSimpleConvInfo; the cast fails on any other type.
        val item = adapter.data[position] as AskSimpleConvInfo
        // The closing card opens the full history module. recordType 1 opens a single question by
        // session id, but only when it has a question id. Every other record opens the
        // multi-question page by image id.
        if (item.itemType == StudyRecordType.TYPE_END) {
            EvriRexRouter.startModule("/gpthome/newstudyhistory/xrsmodule")
        } else if (item.recordType == 1) {
            if (!TextUtils.isEmpty(item.questionId)) {
                TopicJumpUtils.jumpToQuestion(view.context, item.sessionId.toString(), item.imgUrl, AskPageReference.HISTORY.intValue())
            }
        } else {
            TopicJumpUtils.jumpToMultiQuestionsByImageId(requireActivity(), item.imageId, MultiAskPageReference.HISTORY_MULTI_EXPLAIN)
        }
    }

    override fun onShow() {
        // Called when the tab is shown again; reloads quietly, without the loading view.
        requestData(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the views once they are destroyed.
        _viewBinding = null
    }
}
