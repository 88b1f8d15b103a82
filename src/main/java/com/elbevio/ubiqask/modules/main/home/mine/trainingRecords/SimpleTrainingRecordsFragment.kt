/*
 * Shows the logged-in user's practice records as a list with a three-way filter, and drives every
 * screen state from the view model's LiveData. The views are built first (indicator, adapter,
 * refresh layout, observers) and data is requested only after that, so the observers already exist
 * when the first state arrives. Each request goes through a login check: it either asks the view
 * model for data or pushes SHOW_LOGIN into extLoadState. loadState drives the loading, empty,
 * error and success views, while extLoadState drives the login view and the adapter's load-more
 * footer. The list reloads without a loading view when onShow is called, and reloads fully in
 * onResume if the login prompt was showing but the user is now logged in.
 */
package com.elbevio.ubiqask.modules.main.home.mine.trainingRecords

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.listener.OnUpFetchListener
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.base.MainExtDataState
import com.elbevio.ubiqask.modules.main.home.common.TrainingJumpUtil
import com.elbevio.ubiqask.modules.main.home.mine.OnPageShowListener
import com.elbevio.ubiqask.modules.main.home.training.TrainingRecord
import com.elbevio.ubiqask.modules.main.widget.FilterIndicator
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentSimpleStudyHistoryBinding
import com.elbevio.ubiqask.modules.widget.CustomLoadMoreView
import com.evrirex.common.business.AppBll
import com.evrirex.common.business.UserBll
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.log.Loger
import com.evrirex.lib.xesrouter.route.EvriRexRouter

class SimpleTrainingRecordsFragment : BaseMainFragment(), OnItemClickListener, OnUpFetchListener,
    OnLoadMoreListener, OnPageShowListener {

    /**
     * Inflated once per fragment instance, on first access. onCreateView returns this same root
     * each time, so the binding outlives any single view lifecycle.
     */
    val viewBinding: FragmentSimpleStudyHistoryBinding by lazy {
        FragmentSimpleStudyHistoryBinding.inflate(layoutInflater)
    }

    private val viewModel: SimpleTrainingRecordsViewModel by viewModels()
    private var listAdapter: SimpleTrainingRecordListAdapter? = null
    /**
     * Checked and cleared in onResume to trigger a reload without a loading view. onShow sets and
     * clears it within the same call.
     */
    private var needRefreshData: Boolean = false
    private val fragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {}

    companion object {
        val TAG: String = SimpleTrainingRecordsFragment::class.java.simpleName
        /**
         * Argument key read by initParams. Its string value, or null when absent, is passed
         * unchanged to the view model.
         */
        val KEY_PAGE_TYPE = "from"
        val PAGE_TYPE_SIMPLE = "simple"
        val PAGE_TYPE_ALL = "all"

        fun newInstance(): SimpleTrainingRecordsFragment {
            return SimpleTrainingRecordsFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The true flag registers the callbacks recursively, so child fragments are covered as
        // well. This must stay paired with the unregister call in onDestroy.
        requireFragmentManager().registerFragmentLifecycleCallbacks(
            fragmentLifecycleCallbacks,
            true
        )
    }

    override fun onDestroy() {
        requireFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks)
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments reach the view model before any view or request is set up. initView also
        // resets the LiveData states, so it must run before initData or it would overwrite the
        // first request's states.
        initParams()
        initView()//首先初始化view
        initData()//然后初始化数据
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding {
        return viewBinding.clBaseStatusPage
    }

    override fun retryMainData() {
        requestData()
    }

    private fun requestData(showLoading: Boolean = true) {
        // Tourist sessions count as logged out, so only a real login reaches the view model.
        // Otherwise the extLoadState observer in initViewModel turns SHOW_LOGIN into
        // onShowNeedLoginView.
        if (AppBll.getInstance().isAlreadyLogin && !AppBll.getInstance().isTouristLogin) {
            viewModel.requestData(showLoading)
        } else {
            viewModel.extLoadState.value = MainExtDataState.SHOW_LOGIN
        }
    }

    private fun initData() {
        requestData()
    }

    override fun onResume() {
        super.onResume()
        Loger.d(TAG, "onShow1 1 onResume " + isDetached + isResumed + isVisible)
        // This covers the case where the login prompt was visible and the user has since logged
        // in. The prompt is hidden and a request runs with the default showLoading of true.
        val loginShown = getBasePageStatusViewBinding()?.ctlLogin?.visibility == View.VISIBLE
        if (loginShown && AppBll.getInstance().isAlreadyLogin && !AppBll.getInstance().isTouristLogin) {
            //如果已经登录成功
            viewModel.extLoadState.value = MainExtDataState.HIDE_LOGIN
            requestData()
        }
        if (needRefreshData) {
            Loger.d(TAG, "onShow1 1 onResume refresh data")
            // Passes false for showLoading, so this reload differs from the first load.
            requestData(false)
            needRefreshData = false
        }
    }


    private fun initParams() {
        val params = arguments
        viewModel.setArguments(params?.getString(KEY_PAGE_TYPE))
    }

    private fun initView() {
        //目前刷新不让用户主动触发
        viewBinding.swipeLayout.isEnabled = false
        initMagicIndicator()
        // The adapter must exist before initViewModel, because several extLoadState branches
        // dereference listAdapter with !!.
        initGridAdapter()
        initViewModel()
    }

    override fun onShowMainData() {
        super.onShowMainData()
        viewBinding.llContent.visibility = View.VISIBLE
    }

    override fun onHideMainData() {
        super.onHideMainData()
        viewBinding.llContent.visibility = View.INVISIBLE
    }

    override fun onShowEmptyView() {
        // Hides the list itself rather than llContent, then fills the shared empty layout with the
        // practice prompt, its clickable action text and the records image.
        getBasePageStatusViewBinding()?.run {
            viewBinding.rv.visibility = View.GONE
            ctlDataEmpty.visibility = View.VISIBLE
            setEmptyTextView(
                tvEmpty,
                "暂无练习记录 前往练习",
                "前往练习"
            )
            ivEmpty.setImageResource(R.drawable.icon_records_empty)
        }
    }

    override fun onShowErrorView() {
        super.onShowErrorView()
        getBasePageStatusViewBinding()?.run {
            ivEmpty.setImageResource(R.drawable.icon_records_empty)
        }
    }

    private fun setEmptyTextView(textView: TextView, textSrc: String, actionText: String) {
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            0,
            R.drawable.ic_arrow_right_blue,
            0
        )
        val style = SpannableStringBuilder(textSrc)
        // With the text "暂无练习记录 前往练习" and the action "前往练习", blueIndex is 7 (six characters plus a
        // space) and blueLen is 11. The exclusive span therefore colours characters 7 to 10, which
        // is the action text at the end of the string.
        val blueIndex = textSrc.indexOf(actionText)
        val blueLen = blueIndex + actionText.length
        style.setSpan(
            ForegroundColorSpan(
                resources.getColor(
                    R.color.COLOR_423DF6,
                    null
                )
            ),
            blueIndex, blueLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        textView.text = style
        textView.textSize = 16F
        textView.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                // When schoolUserStatus equals 4, the user is sent to the router module and the
                // hosting activity finishes. In every other case, including a null user,
                // navigation stays inside the main nav graph.
                if (UserBll.getInstance()?.myUserInfoEntity?.schoolUserStatus == 4) {
                    EvriRexRouter.startModule("/gpthome/exercise/xrsmodule")
                    this@SimpleTrainingRecordsFragment.requireActivity().finish()
                    return
                }
                activity?.findNavController(R.id.nav_host_fragment_activity_main_live_index)
                    ?.navigate(R.id.navigation_live_training)
            }
        })
    }

    private fun initViewModel() {
        // Set before observing so the observers first receive IDLE and MORE_WITHOUT. This clears
        // any state left over from a previous view lifecycle, because the view model can outlive
        // the view.
        viewModel.loadState.value = MainDataState.IDLE
        viewModel.extLoadState.value = MainExtDataState.MORE_WITHOUT
        viewModel.loadState.observe(this.viewLifecycleOwner) {
            when (it) {
                MainDataState.ERROR -> {
                    onHideAllStatusView()
                    onShowErrorView()
                }
                MainDataState.EMPTY -> {
                    onHideAllStatusView()
                    onShowEmptyView()
                }
                MainDataState.LOADING -> {
                    if (viewModel.dataList.value.isNullOrEmpty()) {
                        onShowSmallLoadingView()
                    } else {
                        onShowSmallLoadingView()
                    }
                }
                MainDataState.SUCCESS -> {
                    viewBinding.rv.visibility = View.VISIBLE
                    listAdapter?.loadMoreModule?.isEnableLoadMore = true
                    onHideAllStatusView()
                    //判断是否需要刷新
                    if (!viewModel.isSupportLoadMore()) {
                        viewBinding.swipeLayout.isEnabled = false
                    } else {
                        viewBinding.swipeLayout.isEnabled = true
                    }
                    viewBinding.swipeLayout.isRefreshing = false
                    // Resetting to IDLE lets a later SUCCESS be delivered as a change again, and
                    // the IDLE branch hides the status views.
                    viewModel.loadState.value = MainDataState.IDLE
                }
                MainDataState.IDLE -> {
                    onHideAllStatusView()
                }
                else -> {
                    onHideAllStatusView()
                }
            }
        }
        viewModel.extLoadState.observe(this.viewLifecycleOwner) {
            when (it) {
                MainExtDataState.SHOW_LOGIN -> {
                    onHideAllStatusView()
                    onShowNeedLoginView()
                }
                MainExtDataState.HIDE_LOGIN -> {
                    onHideNeedLoginView()
                }
                MainExtDataState.MORE_WITH -> {
                    listAdapter?.loadMoreModule?.loadMoreComplete()
                }
                MainExtDataState.MORE_WITHOUT -> {
                    // Ends paging with the footer hidden, through the gone flag. MORE_COMPLETE
                    // below ends paging with the default end footer instead.
                    listAdapter?.loadMoreModule?.loadMoreEnd(true)
                }
                MainExtDataState.MORE_COMPLETE -> {
                    listAdapter!!.loadMoreModule.loadMoreEnd()
                }
                MainExtDataState.MORE_ERROR -> {
                    listAdapter!!.loadMoreModule.loadMoreFail()
                }
                MainExtDataState.MORE_SUCCESS -> {
                    listAdapter!!.loadMoreModule.loadMoreComplete()
                }
                else -> {
                    listAdapter?.loadMoreModule?.loadMoreEnd(true)
                }
            }
        }

    }

    override fun onShowNeedLoginView() {
        super.onShowNeedLoginView()
        viewBinding.indicator.visibility = View.INVISIBLE
    }

    override fun onHideNeedLoginView() {
        super.onHideNeedLoginView()
        viewBinding.indicator.visibility = View.VISIBLE
        viewBinding.indicator.invalidate()
    }

    private fun initMagicIndicator() {
        viewBinding.indicator.setOnItemClickListener(object : FilterIndicator.OnItemClickListener {
            override fun onItemClick(position: Int) {
                if (AppBll.getInstance().isAlreadyLogin && !AppBll.getInstance().isTouristLogin) {
                    // Switching filters clears the paging header and disables load more with a
                    // fresh footer view. Positions 0, 1 and 2 map to the default, correct and
                    // wrong answer filters; any other position requests nothing. Logged-out and
                    // tourist users get no response to clicks.
                    viewModel.resetMoreDataHeader()
                    listAdapter?.loadMoreModule?.run {
                        loadMoreComplete()
                        loadMoreView = CustomLoadMoreView()
                        isEnableLoadMore = false
                    }
                    when (position) {
                        0 -> {
                            viewModel.requestData(TrainingRecord.ANSWER_DEFAULT, true)
                        }
                        1 -> {
                            viewModel.requestData(TrainingRecord.ANSWER_CORRECT, true)
                        }
                        2 -> {
                            viewModel.requestData(TrainingRecord.ANSWER_WRONG, true)
                        }
                        else -> {

                        }
                    }
                }
            }
        })
    }

    private fun initGridAdapter() {
        val mLayoutManager = LinearLayoutManager(context)
        viewBinding.rv.layoutManager = mLayoutManager
        viewBinding.rv.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        listAdapter = SimpleTrainingRecordListAdapter(viewModel.dataList.value)
        // Without load-more support no listener is attached, and onLoadMore would also ignore the
        // call.
        if (viewModel.isSupportLoadMore()) {
            listAdapter!!.loadMoreModule.setOnLoadMoreListener(this)
        }
        viewModel.dataList.observe(this.viewLifecycleOwner) {
            // Reads the current value rather than the observer argument. A null list is skipped,
            // and a non-null list replaces the adapter's data wholesale.
            viewModel.dataList.value?.run {
                listAdapter!!.setNewInstance(this)
                listAdapter!!.notifyDataSetChanged()
            }
        }
        viewBinding.rv.adapter = listAdapter
        listAdapter?.run {
            loadMoreModule.loadMoreView = CustomLoadMoreView()
            setOnItemClickListener(this@SimpleTrainingRecordsFragment)
            // Runs inside the adapter's scope but still acts on the fragment's swipe layout.
            initRefreshLayout()
        }
    }

    private fun initRefreshLayout() {
        if (viewModel.isSupportLoadMore()) {
            // A pull refresh disables load more, resets the paging header and reloads without a
            // loading view. The SUCCESS branch re-enables load more once the data arrives.
            viewBinding.swipeLayout.setOnRefreshListener {
                listAdapter?.loadMoreModule?.isEnableLoadMore = false
                viewModel.resetMoreDataHeader()
                viewModel.requestData(false)
            }
        }
    }

    override fun onLoadMore() {
        if (viewModel.isSupportLoadMore()) {
            Log.d(TAG, "onLoadMore  加载。。。")
            viewModel.requestMoreData()
        }
    }

    override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Assumes every adapter item is a TrainingRecord; the cast throws otherwise.
        val data = baseQuickAdapter.data[position] as TrainingRecord
        // The end-type item opens the full training list. Other items need a non-empty questionId
        // to reopen that question, and records without one are only logged.
        if (data.itemType == TrainingRecord.TYPE_END) {
            TrainingJumpUtil.jumpToTrainingList(requireContext())
        } else if (!TextUtils.isEmpty(data.questionId)) {
            TrainingJumpUtil.jumpToTrainingFromHistory(
                requireContext(),
                data
            )
        } else {
            Loger.e(TAG, "onItemClick， 数据异常， $position")
        }
    }

    override fun onUpFetch() {
        //do nothing
    }

    override fun onShow() {
        Loger.d(TAG, "onShow1 1")
        needRefreshData = true
        Loger.d(TAG, "onShow1 1 onResume refresh data")
        // Always reloads without a loading view. The flag is set and then cleared around the call,
        // so onResume never sees it as set from here.
        requestData(false)
        needRefreshData = false
    }
}
