/*
 * Shows a paged list of active students for a chosen day range, fetched through the view model and
 * shown by an adapter with a load-more footer. initView sets up the list, reads the day range from
 * the arguments and sends the first request. initObserver turns each (rows, status) result into a
 * replace, append, failure or end-of-list state. A SelectTimeEvent changes the day range; when the
 * fragment is resumed it reloads from page one at once, otherwise dayChange holds the reload until
 * onResume. The EventBus subscription runs from onViewCreated to onDestroyView.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.main.home.schoolaccount.adapter.LearnLivenessAdapter
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.SelectTimeEvent
import com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel.LearningLivenessViewModel
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentLearningLivenessBinding
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.elbevio.ubiqask.modules.widget.CustomLoadMoreView
import com.evrirex.common.business.UserBll
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class LearningLivenessFragment : BaseMainFragment() {

    companion object {
        val TAG: String = LearningLivenessFragment::class.java.simpleName
    }

    private val viewModel: LearningLivenessViewModel by viewModels()

    private val livenessAdapter: LearnLivenessAdapter by lazy { LearnLivenessAdapter(arrayListOf()) }


    /**
     * Read once from the arguments; requestData uses !!, so a missing "classId" throws on the
     * first request.
     */
    private val classId: String? by lazy { arguments?.getString("classId") }
    /**
     * Day range sent with every request; it starts from the "dateScope" argument (0 when absent)
     * and is replaced by SelectTimeEvent.
     */
    private var day = 0
    /**
     * True only between onResume and onPause.
     */
    private var isShow = false
    /**
     * Marks a day change that arrived while the fragment was not resumed, so onResume can reload
     * it.
     */
    private var dayChange = false


    private var _binding: FragmentLearningLivenessBinding? = null

    /**
     * Throws if used while _binding is null, that is before onCreateView.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // 加载布局
        _binding = FragmentLearningLivenessBinding.inflate(inflater, container, false)
        // 设置状态栏
        UbiqStatusBarUtils.setTransparentStatusBar(requireActivity().window, false)
        // 返回Root View
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 注册EventBus事件监听
        EventBus.getDefault().register(this)
        initView()
        initObserver()
    }


    /**
     * Retry restarts from page one; the page that is fetched is always taken from
     * viewModel.pageNum.
     */
    override fun retryMainData() {
        viewModel.pageNum = 1
        requestData()
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return _binding?.clBaseStatusPage
    }


    fun initView() {
        val subjectCodeList = UserBll.getInstance().getMyUserInfoEntity().schoolUserInfo.teacherDetail.subjectList
        val subjectCode = subjectCodeList[0].subjectCode
        // Only the first subject counts: the practice column is hidden for chemistry, physics,
        // chinese and english and shown for any other code.
        binding.tvPractice?.isVisible = !(subjectCode == "chemistry" || subjectCode == "physics" || subjectCode == "chinese" || subjectCode == "english")
        livenessAdapter.loadMoreModule.apply {
            isEnableLoadMore = true
            loadMoreView = CustomLoadMoreView()
            // Sends the same request as a reload; the page asked for comes from viewModel.pageNum.
            setOnLoadMoreListener {
                // 监听加载事件
                requestData()
            }
        }
        // RecycleView
        binding.rvLiveness.apply {
            layoutManager = LinearLayoutManager(this@LearningLivenessFragment.context)
            adapter = livenessAdapter
        }
        // Set before the first requestData below, so the first page already uses the passed range.
        day = arguments?.getInt("dateScope", 0) ?: 0

        getBasePageStatusViewBinding()?.tvEmpty?.text ="暂无数据"
        requestData()
    }

    fun requestData() {
        viewModel.activeStudents(classId!!, day)
    }

    fun initObserver() {
        // Each value pairs the rows with a status code, and the code picks the branch.
        viewModel.activeStudentsLiveData.observe(viewLifecycleOwner) {
            val data = it.first
            // 状态码：-1 失败，0 首页数据，1 加载更多，2 已加载全部
            when (it.second) {
                -1 -> {
                    // A failure on page one shows the empty view, while on later pages only the
                    // footer shows it and the rows already loaded stay.
                    if (viewModel.pageNum == 1) {
                        onShowEmptyView()
                    }
                    livenessAdapter.loadMoreModule.loadMoreFail()
                }
                0 -> {
                    livenessAdapter.apply {
                        loadMoreModule.loadMoreComplete()
                        // Replaces all rows, so a reload after a day change never mixes in the old
                        // range.
                        setNewInstance(data)
                    }
                    if (data.isEmpty()) {
                        binding.llHeader.isVisible = false
                        binding.line?.isVisible = false
                        onShowEmptyView()
                    } else {
                        binding.llHeader.isVisible = true
                        binding.line?.isVisible = true

                        onHideEmptyView()
                    }
                }
                1 -> {
                    // Appends to the rows already shown.
                    livenessAdapter.addData(data)
                    livenessAdapter.loadMoreModule.loadMoreComplete()
                }
                // Last page: the rows are appended (a first page that is also the last replaces
                // them, as above), then load more is ended and disabled so scrolling sends no
                // further requests until a reset turns it back on.
                2 -> {
                    if (viewModel.pageNum == 1) {
                        livenessAdapter.setNewInstance(data)
                        binding.llHeader.isVisible = data.isNotEmpty()
                        binding.line?.isVisible = data.isNotEmpty()
                        if (data.isEmpty()) onShowEmptyView() else onHideEmptyView()
                    } else {
                        livenessAdapter.addData(data)
                    }
                    livenessAdapter.loadMoreModule.apply {
                        loadMoreComplete()
                        loadMoreEnd(false)
                        isEnableLoadMore = false
                    }
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeChanged(event: SelectTimeEvent) {
        // The same day range is ignored, so repeated events send no duplicate reload.
        if (day == event.day) {
            return
        }
        dayChange = true
        day = event.day
        // Example: the day changes from 0 to 7 while paused, so dayChange stays true and onResume
        // reloads page one with day 7.
        if (isShow) {
            viewModel.pageNum = 1
            // Turned back on because status 2 disabled load more.
            livenessAdapter.loadMoreModule.isEnableLoadMore = true
            requestData()
            dayChange = false
        }
    }

    override fun onResume() {
        super.onResume()
        isShow = true
        if (dayChange) {
            viewModel.pageNum = 1
            livenessAdapter.loadMoreModule.isEnableLoadMore = true
            requestData()
            dayChange = false
        }
    }

    override fun onPause() {
        super.onPause()
        isShow = false
    }


    override fun onDestroyView() {
        // Unregisters what onViewCreated registered, so each view creation keeps exactly one
        // subscription.
        super.onDestroyView()
        // 注销EventBus事件监听
        EventBus.getDefault().unregister(this)
    }

}
