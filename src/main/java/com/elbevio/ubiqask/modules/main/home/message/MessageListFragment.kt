/*
 * Shows a paged message list for a user who is logged in and not a tourist, with data, load states
 * and paging held by MessageListModel. The lifecycle callbacks all go through requestData, which
 * either asks the model to load or pushes SHOW_LOGIN into extLoadState. Two observers map
 * loadState and extLoadState onto the base fragment's status views, swipe-refresh switch and the
 * adapter's load-more module, while a third copies dataList into the adapter. Pull-to-refresh
 * resets the model's paging before reloading, and load-more asks the model for the next page.
 * Tapping a row opens a routed detail module with the message's fbId and type.
 */
package com.elbevio.ubiqask.modules.main.home.message

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.listener.OnUpFetchListener
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.base.MainExtDataState
import com.elbevio.ubiqask.modules.main.home.message.bean.Message
import com.elbevio.ubiqask.modules.main.home.mine.OnPageShowListener
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentMessageListBinding
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.elbevio.ubiqask.modules.widget.CustomLoadMoreView
import com.evrirex.common.business.AppBll
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.xesrouter.route.EvriRexRouter

class MessageListFragment: BaseMainFragment(), OnItemClickListener, OnUpFetchListener, OnLoadMoreListener, OnPageShowListener {
    companion object {
        fun newInstance() = MessageListFragment()

        val PAGE_TYPE_ALL = "all"
    }

    private var _viewBinding: FragmentMessageListBinding? = null
    /**
     * Throws if read before onCreateView assigns the binding or after onDestroyView clears it.
     */
    private val viewBinding get() = _viewBinding!!

    /**
     * Assigned in onViewCreated; requestData, retryMainData and onShow all need it set first.
     */
    private lateinit var viewModel: MessageListModel
    private var listAdapter: MessageListListAdapter? = null

    /**
     * 标记 登录、或当前显示的页面 需要 刷新
     */
    private var needRefreshData = false

    /**
     * 是否显示
     */
    var isResume = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _viewBinding = FragmentMessageListBinding.inflate(inflater, container, false)
        // System-bar insets become left, top and right padding with a bottom of 0, and the insets
        // are returned unconsumed so children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.root) { v, insets ->
            val innerPadding = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(
                innerPadding.left,
                innerPadding.top,
                innerPadding.right,
                0
            )
            insets
        }
        //状态栏
        UbiqStatusBarUtils.setTransparentStatusBar(requireActivity().window, false)
        // Only layouts that support pads also get a transparent navigation bar.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)) {
            UbiqStatusBarUtils.setTransparentNavigationBar(requireActivity().window, true)
        }
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to the fragment rather than its view, so dataList and paging state survive view
        // recreation.
        viewModel = ViewModelProvider(this)[MessageListModel::class.java]
        // Observers are registered before initAdapter creates listAdapter; this works because
        // LiveData delivers values only once the view lifecycle reaches STARTED, after this method
        // returns.
        initView()
        initViewModel()
        initAdapter()
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding {
        return viewBinding.clBaseStatusPage
    }

    override fun retryMainData() {
        requestData()
    }

    /**
     * A guest or tourist never reaches the model; the login view is shown through extLoadState
     * instead.
     */
    private fun requestData(showLoading: Boolean = true) {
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
        isResume = true
        // The login view is cleared first, then requestData posts SHOW_LOGIN again if the user is
        // still not logged in, so the login view goes away only after a real login.
        viewModel.extLoadState.value = MainExtDataState.HIDE_LOGIN
        requestData()
    }


    private fun initView() {
        // Closes the whole host activity; on pad layouts the button is hidden instead.
        viewBinding.imgbtnTitleBarBack.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                activity?.finish()
            }
        })
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            viewBinding.clMsgList.setBackgroundResource(R.drawable.askhome_bg_shape_content)
            viewBinding.imgbtnTitleBarBack.visibility = View.GONE
        }
    }


    override fun onShowMainData() {
        super.onShowMainData()
        viewBinding.llContent.visibility = View.VISIBLE
    }

    override fun onHideMainData() {
        super.onHideMainData()
        //隐藏 主内容
        viewBinding.llContent.visibility = View.INVISIBLE
    }

    //重写 显示 错误 页面
    override fun onShowErrorView() {
        super.onShowErrorView()
        getBasePageStatusViewBinding().ivEmpty.setImageResource(R.drawable.icon_records_empty)
    }


    @SuppressLint("FragmentLiveDataObserve")
    private fun initViewModel() {
        // Resetting both states before observing means the first delivery shows no status view and
        // ends load-more with its footer hidden.
        viewModel.loadState.value = MainDataState.IDLE
        viewModel.extLoadState.value = MainExtDataState.MORE_WITHOUT

        viewModel.loadState.observe(viewLifecycleOwner) { loadState ->
            when (loadState) {
                MainDataState.LOADING -> {
                    // Both branches show the small loading view, whether or not data is already
                    // present.
                    if (viewModel.dataList.value.isNullOrEmpty()) {
                        onShowSmallLoadingView()
                    } else {
                        onShowSmallLoadingView()
                    }
                }
                MainDataState.EMPTY -> {
                    onHideAllStatusView()
                    onShowEmptyViews()
                }
                MainDataState.ERROR -> {
                    // Pull-to-refresh stays disabled after an error until a SUCCESS turns it on
                    // again; retrying goes through retryMainData.
                    viewBinding.swipeLayout.isEnabled = false
                    onHideAllStatusView()
                    onShowErrorView()
                }
                MainDataState.SUCCESS -> {
                    onHideAllStatusView()
                    // Turns load-more back on after the refresh listener switched it off.
                    listAdapter?.loadMoreModule?.isEnableLoadMore = true
                    viewBinding.swipeLayout.isEnabled = true
                    viewBinding.rv.visibility = View.VISIBLE
                }
                else -> onHideAllStatusView()
            }
        }
        viewModel.extLoadState.observe(viewLifecycleOwner) { loadState ->
            when (loadState) {
                MainExtDataState.MORE_WITH -> {
                    listAdapter?.loadMoreModule?.loadMoreComplete()
                }
                MainExtDataState.MORE_WITHOUT -> {
                    // Passing true ends paging with the end footer hidden, unlike MORE_COMPLETE
                    // below, which keeps the default footer.
                    listAdapter?.loadMoreModule?.loadMoreEnd(true)
                }
                MainExtDataState.SHOW_LOGIN -> {
                    onHideAllStatusView()
                    onShowNeedLoginView()
                }
                MainExtDataState.HIDE_LOGIN -> {
                    onHideNeedLoginView()
                }
                MainExtDataState.MORE_COMPLETE -> {
                    // These three branches assume listAdapter exists; by the time a value is
                    // delivered initAdapter has already run.
                    listAdapter!!.loadMoreModule.loadMoreEnd()
                }
                MainExtDataState.MORE_SUCCESS -> {
                    listAdapter!!.loadMoreModule.loadMoreComplete()
                }
                MainExtDataState.MORE_ERROR -> {
                    listAdapter!!.loadMoreModule.loadMoreFail()
                }
                else -> {
                    listAdapter?.loadMoreModule?.loadMoreEnd(true)
                }
            }
        }
    }


    @SuppressLint("SetTextI18n")
    fun onShowEmptyViews() {
        val baseStatusBinding = getBasePageStatusViewBinding()
        baseStatusBinding?.apply {
            // An empty result hides the list and turns off pull-to-refresh, so only a resume,
            // onShow or retry reloads it.
            viewBinding.swipeLayout.isEnabled = false
            viewBinding.rv.visibility = View.GONE
            ctlDataEmpty.visibility = View.VISIBLE
            tvEmpty.text = "暂无消息 "
            tvEmpty.setTextColor(Color.GRAY)
            ivEmpty.setImageResource(R.drawable.icon_records_empty)
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
                // The cast assumes ivEmpty sits directly in a ConstraintLayout; the margins are
                // raw pixels, not dp.
                val layoutParams: ConstraintLayout.LayoutParams = ivEmpty.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.rightMargin = 40
                layoutParams.bottomMargin = 10
                ivEmpty.layoutParams = layoutParams
            }
        }
    }


    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    private fun initAdapter() {
        //创建LinearLayoutManager对象
        val layoutManager = LinearLayoutManager(context)
        //设置RecyclerView 布局
        viewBinding.rv.layoutManager = layoutManager
        //item 装饰
        viewBinding.rv.addItemDecoration(object : RecyclerView.ItemDecoration() {})
        // Seeded with the model's current list, which is null on first creation but holds the
        // retained items after view recreation.
        listAdapter = MessageListListAdapter(viewModel.dataList.value).apply {
            loadMoreModule?.loadMoreComplete()
            loadMoreModule.loadMoreView = CustomLoadMoreView()
            setOnItemClickListener(this@MessageListFragment)
        }
        initRefreshLayout()

        // The same isSupportLoadMore check controls the refresh listener and onLoadMore, so a
        // model without paging gets neither pull-to-refresh nor load-more.
        if (viewModel.isSupportLoadMore()) {
            listAdapter?.loadMoreModule?.setOnLoadMoreListener(this)
        }
        // Any emission stops the refresh spinner, then the adapter's data is replaced with the
        // emitted list, so pages loaded by requestMoreData show only if they are already in it.
        viewModel.dataList.observe(viewLifecycleOwner) {
            viewBinding.swipeLayout.isRefreshing = false
            viewModel.dataList.value?.let {
                listAdapter!!.setNewInstance(it)
                listAdapter!!.notifyDataSetChanged()
            }
        }
        // The adapter is attached only after its data, listeners and load-more view are set up.
        viewBinding.rv.adapter = this.listAdapter
    }




    private fun initRefreshLayout() {
        if (viewModel.isSupportLoadMore()) {
            viewBinding.swipeLayout.setOnRefreshListener {
                // Load-more is switched off while refreshing so reaching the bottom cannot start a
                // page request that races the reset; SUCCESS turns it back on.
                listAdapter?.loadMoreModule?.isEnableLoadMore = false
                viewModel.resetMoreDataHeader()
                // false skips the full loading view, because the swipe spinner already shows
                // progress.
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

    override fun onUpFetch() {
    }

    /**
     * The position indexes the adapter's own data, which is the list from the last dataList
     * emission.
     */
    override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val dataBean = baseQuickAdapter.data[position] as Message
        val params = Bundle()
        params.putString("fbid", dataBean.fbId)
        // type is added only when present, so the detail module sees no "type" key for messages
        // without one.
        dataBean.type?.let {
            params.putInt("type", it)
        }
        EvriRexRouter.startModule(context, "/gpthome/messagedetail/xrsmodule", params)

    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Runs before the binding is cleared, since viewBinding throws once _viewBinding is null;
        // detaching drops the RecyclerView's reference to the adapter.
        viewBinding.rv.adapter = null
        _viewBinding = null
    }

    /**
     * Reloads quietly each time the page is shown, with the same login check as requestData.
     */
    override fun onShow() {
        needRefreshData = true
        requestData(false)
        needRefreshData = false
    }
}
