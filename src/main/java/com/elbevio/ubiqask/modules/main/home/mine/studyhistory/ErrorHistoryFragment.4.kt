package com.elbevio.ubiqask.modules.main.home.mine.studyhistory

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.listener.OnUpFetchListener
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.MainExtDataState
import com.elbevio.ubiqask.modules.main.home.error.ErrorViewModel
import com.elbevio.ubiqask.modules.main.home.error.adapter.ErrorHistoryListAdapter
import com.elbevio.ubiqask.modules.main.home.mine.OnPageShowListener
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentErrorHistoryBinding
import com.evrirex.common.business.AppBll
import com.evrirex.common.event.NavigationEvent
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import org.greenrobot.eventbus.EventBus

class ErrorHistoryFragment : BaseMainFragment(),OnItemClickListener,OnUpFetchListener,
    OnLoadMoreListener,OnPageShowListener{

    companion object {

        private val PAGE_TYPE_ALL = "all"

        fun getPAGE_TYPE_ALL():String{
            return PAGE_TYPE_ALL
        }
        fun newInstance(): ErrorHistoryFragment {
            return ErrorHistoryFragment()
        }
    }

    private lateinit var viewModel: ErrorViewModel

    private val viewBinding: FragmentErrorHistoryBinding
        get() = getBinding() as FragmentErrorHistoryBinding

    private var listAdapter: ErrorHistoryListAdapter? = null

    private fun initRefreshLayout() {
        // The swipe refresh listener is installed only when the view model supports load-more.
        if (viewModel.isSupportLoadMore()){
            viewBinding.swipeLayout.setOnRefreshListener {
                // A refresh restarts paging, so load-more is re-enabled and the header reset
                // before any request.
                listAdapter?.loadMoreModule?.setEnableLoadMore(true)
                viewModel.resetMoreDataHeader()
                // Only a logged-in, non-tourist user triggers a request. Otherwise the spinner is
                // stopped and the login state is shown.
                if (AppBll.getInstance().isAlreadyLogin()&&!AppBll.getInstance().isTouristLogin()) {
                    viewModel.requestData()
                } else {
                    Log.d(TAG, "requestDatasssssMainExtDataState.SHOW_LOGIN")
                    viewBinding.swipeLayout.isRefreshing = false
                    viewModel.extLoadState.value = MainExtDataState.SHOW_LOGIN
                }
            }
        }
    }

    override fun onShowMainData() {
        super.onShowMainData()
        // The empty view sets rv to GONE, so showing data must make it visible again.
        viewBinding.rv.visibility = View.VISIBLE
        viewBinding.llContent.visibility = View.VISIBLE
    }

    override fun onHideMainData() {
        super.onHideMainData()
        viewBinding.llContent.visibility = View.INVISIBLE
    }

    fun onShowEmptyViews() {
        // Without a status binding there is nowhere to show the empty state.
        val basePageStatusViewBinding: BasePageStatusBinding =
            basePageStatusViewBinding ?: return
        selectManager()
        // The bottom bar is hidden only when the page does not support pad.
        if (!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            viewBinding.clErrorBottom.visibility = View.GONE
        }
        viewBinding.rv.visibility = View.GONE

        basePageStatusViewBinding.ctlDataEmpty.visibility = View.VISIBLE

        // A source value of 3 links to collecting wrong questions. Any other value, including
        // null, links to study history.
        val pageTxt = if(viewModel.wrongQuestionSource.value ==  3){"前往错题收集"}else{"前往学习记录"}
        val str1 = "暂无错题 $pageTxt"
        setEmptyTextView(basePageStatusViewBinding.tvEmpty, str1, pageTxt)
        basePageStatusViewBinding.ivEmpty.setImageResource(R.drawable.icon_records_empty)

        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            val margin = 40
            val lp = basePageStatusViewBinding.ivEmpty.layoutParams as ConstraintLayout.LayoutParams
            lp.rightMargin = margin
            lp.bottomMargin = 10
            basePageStatusViewBinding.ivEmpty.layoutParams = lp
        }
    }

    private fun setEmptyTextView(textView: TextView, textSrc: String, actionText: String) {
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_arrow_right_blue,
            0
        )
        val builder = SpannableStringBuilder(textSrc)
        val fcsBlue = ForegroundColorSpan(
            resources.getColor(
                R.color.COLOR_423DF6,
                null
            )
        )
        // actionText must occur in textSrc, and only its first occurrence is coloured. For "暂无错题
        // 前往错题收集" the span covers indices 5 to 11.
        builder.setSpan(
            fcsBlue,
            textSrc.indexOf(actionText),
            textSrc.indexOf(actionText) + actionText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = builder
        textView.textSize = 16f
        textView.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                val bundle = Bundle()
                // This repeats the check that picked the link text, so the target matches what is
                // shown.
                if(viewModel.wrongQuestionSource.value ==  3) {
                    if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                        EvriRexRouter.startModule("/pad/gpthome/askmain/xrsmodule")
                        // On pad the navigation event is posted 300 ms after the module starts,
                        // while the phone branch posts it immediately.
                        textView.postDelayed({ EventBus.getDefault().post(NavigationEvent(7)) }, 300L)
                        // Both branches for source 3 finish this activity, but the study-history
                        // branch keeps it open.
                        requireActivity().finish()
                    } else {
                        EvriRexRouter.startModule("/gpthome/askmain/xrsmodule")
                        EventBus.getDefault().post(NavigationEvent(7))
                        requireActivity().finish()
                    }
                }else{
                    bundle.putBoolean("isFromError", true)
                    EvriRexRouter.startModule("/gpthome/newstudyhistory/xrsmodule",bundle)
                }
            }
        })
    }

}
