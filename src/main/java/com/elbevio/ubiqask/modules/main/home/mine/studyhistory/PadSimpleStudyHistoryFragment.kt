package com.elbevio.ubiqask.modules.main.home.mine.studyhistory

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnLoadMoreListener
import com.chad.library.adapter.base.listener.OnUpFetchListener
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.MainExtDataState
import com.elbevio.ubiqask.modules.exerciseprecision.popup.AddErrorListTipsPopUp
import com.elbevio.ubiqask.modules.main.home.error.adapter.ErrorHistorySelectSubjectAdapter
import com.elbevio.ubiqask.modules.main.home.error.adapter.ErrorHistorySelectTypeAdapterTwo
import com.elbevio.ubiqask.modules.main.home.history.HistoryViewModel
import com.elbevio.ubiqask.modules.main.home.history.base.HistoryBaseFragmentHelper
import com.elbevio.ubiqask.modules.main.home.mine.OnPageShowListener
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentSimpleStudyHistoryPadBinding
import com.evrirex.common.business.AppBll
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.log.Loger
import org.greenrobot.eventbus.EventBus

class PadSimpleStudyHistoryFragment : BaseMainFragment(), OnItemClickListener, OnUpFetchListener,
    OnLoadMoreListener, OnPageShowListener {

    init {
        Loger.d(TAG, "onShow SimpleStudyHistoryFragment init")
    }

    companion object {
        val PAGE_TYPE_ALL = "all"
        fun newInstance(): PadSimpleStudyHistoryFragment {
            return PadSimpleStudyHistoryFragment()
        }
    }

    private lateinit var viewModel: HistoryViewModel
    private lateinit var studyHistoryViewModel: PadSimpleStudyHistoryViewModel
    private var needRefreshData = false
    private lateinit var listAdapter: PadSimpleStudyHistoryListAdapter
    /**
     * Lazy because it reads viewBinding and requireActivity(), which are only available once the
     * view exists; touching it earlier fails.
     */
    private val viewHelper by lazy {
        HistoryBaseFragmentHelper(
            viewBinding,
            PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireActivity())
        )
    }
    private var _viewBinding: FragmentSimpleStudyHistoryPadBinding? = null
    /**
     * Throws if read before onCreateView sets the binding.
     */
    private val viewBinding
        get() = _viewBinding!!

    var gridLayoutManager: StaggeredGridLayoutManager? = null
    var gridLayoutManagerTwo: StaggeredGridLayoutManager? = null
    private var listErrorHistorySelectSubjectAdapter: ErrorHistorySelectSubjectAdapter? = null
    private var listFilterAdapterTwo: ErrorHistorySelectTypeAdapterTwo? = null
    //添加错题单提示框
    var addErrorListTipsPopUp: AddErrorListTipsPopUp? = null


    private var timer: CountDownTimer? = null
    var isResume = false

    var isSelectTopicSource = false
    var isSelectSubject = false


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _viewBinding = FragmentSimpleStudyHistoryPadBinding.inflate(inflater, container, false)
        // Guarded because onCreateView runs again each time the view is recreated, while the
        // fragment instance stays registered; registering twice would throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // HistoryViewModel is scoped to the activity and shared with other pages, while the study
        // history model belongs to this fragment only.
        viewModel = ViewModelProvider(requireActivity()).get(HistoryViewModel::class.java)
        studyHistoryViewModel = ViewModelProvider(this).get(
            PadSimpleStudyHistoryViewModel::class.java
        )
        initView()
        initData()
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding {
        return viewBinding.clBaseStatusPage
    }

    override fun retryMainData() {
        requestData()
    }

    /**
     * Data is fetched only for a logged-in, non-guest user. Otherwise the pull-to-refresh spinner
     * is stopped so it does not keep spinning, and the login state is posted instead.
     */
    private fun requestData(isNeedRefresh: Boolean = true) {
        if (AppBll.getInstance()
                .isAlreadyLogin() && !AppBll.getInstance().isTouristLogin()//有登录态且不是游客登录  可以正常请求数据
        ) {
            studyHistoryViewModel.requestFilterDatsSubject(5)
            studyHistoryViewModel.requestData()
        } else {
            viewBinding.swipeLayout.isRefreshing = false
            studyHistoryViewModel.extLoadState.value = MainExtDataState.SHOW_LOGIN
        }
    }


    private fun initData() {
        requestData()
    }

    override fun onResume() {
        super.onResume()
        // If the login prompt is still showing on return, the user may have just logged in, so
        // hide the prompt and request again; requestData shows it again if the user is still not
        // logged in or is a guest.
        if (basePageStatusViewBinding.ctlLogin?.visibility == View.VISIBLE) {//登录页在显示
            viewModel.extLoadState.value = MainExtDataState.HIDE_LOGIN
            requestData()
        } else {
            if (AppBll.getInstance()
                    .isAlreadyLogin() && !AppBll.getInstance().isTouristLogin()//有登录态且不是游客登录  可以正常请求数据
            ) {
                // Only refetch when a visible item position has already been recorded, i.e. the
                // list has been shown before; a first resume relies on the request made in
                // onViewCreated.
                if (studyHistoryViewModel.recyShowItemPos.value != null) {
                    studyHistoryViewModel.resetRequestData()
                }
            }
        }

    }

}
