/*
 * Builds the training-task screen: it reads a homework id from its arguments, asks
 * TrainingTaskViewModel to load the task and fills a chapter list and a knowledge list from the
 * returned data. A start button either creates a session or, once a session id exists, jumps into
 * training and closes the host activity. A knowledge button opens the video-learning page with the
 * task's knowledge ids. Back presses, both back icons and a ClosePageEvent carrying this class's
 * TAG all close the host activity; when HomeWorkConfig.topPage is MainDialog, leaving first asks
 * for confirmation. Each load and each button press also sends a Sensors analytics event tagged
 * with the subject.
 */
package com.elbevio.ubiqask.modules.exerciseprecision.trainingtask

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.exerciseprecision.bean.ExerMainBean
import com.elbevio.ubiqask.modules.exerciseprecision.bean.events.ClosePageEvent
import com.elbevio.ubiqask.modules.exerciseprecision.trainingtask.adapter.TrainingTaskChapterAdapter
import com.elbevio.ubiqask.modules.exerciseprecision.trainingtask.adapter.TrainingTaskKnowledgeAdapter
import com.elbevio.ubiqask.modules.main.home.common.TrainingJumpUtil
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentTrainingTaskBinding
import com.elbevio.ubiqask.modules.topic.AskLogConstants
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.ui.dialog.ConfirmAlertDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * 训练任务
 */
class TrainingTaskFragment : BaseMainFragment() {

    /**
     * TAG is compared in finishEvent against ClosePageEvent.pageName, so senders must use this
     * exact string to close this page.
     */
    companion object {
        val TAG = "TrainingTaskFragment"

        /**
         * The id is stored under the "HwId" key, and initData reads it back under that same key.
         */
        fun newInstance(hwId: String) =
            TrainingTaskFragment().apply {
                arguments = Bundle().apply {
                    putString("HwId", hwId)
                }
            }
    }

    /**
     * Holds the binding from onCreateView onward; every access goes through a null-safe call.
     */
    private var viewBinding: FragmentTrainingTaskBinding? = null
    /**
     * The fragment reads the task data from viewModel.data.
     */
    private val viewModel: TrainingTaskViewModel by viewModels()
    /**
     * The adapters are created lazily on first use and then kept for the fragment's lifetime.
     */
    private val mChapterAdapter: TrainingTaskChapterAdapter by lazy { TrainingTaskChapterAdapter() }
    private val mKnowledgeAdapter: TrainingTaskKnowledgeAdapter by lazy {
        TrainingTaskKnowledgeAdapter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated with the activity's inflater and no parent container.
        viewBinding = FragmentTrainingTaskBinding.inflate(LayoutInflater.from(requireActivity()))
        // This registration is undone in onDestroyView, so events reach the fragment only while
        // its view exists.
        EventBus.getDefault().register(this)
        return viewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initObserve()
        initData()
        // The callback is tied to viewLifecycleOwner, so it is removed when the view is destroyed.
        // Until then, the system back gesture goes through finishCur.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)
    }

    /**
     * Returns null, so the base class gets no page-status layout binding from this fragment.
     */
    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return null
    }

    /**
     * The callback is created enabled (true), so it takes every back press while it is registered.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            finishCur()
        }
    }

    /**
     * 初始化view
     */
    private fun initView() {
        // 标题返回
        viewBinding?.ivBack?.setOnClickListener {
            finishCur()
        }
        viewBinding?.ivBack2?.setOnClickListener {
            finishCur()
        }

        // Chapters are shown as a vertical list with a 1-sized #E8E8E8 divider between rows.
        viewBinding?.recyclerChapters?.let {
            it.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            it.adapter = mChapterAdapter
            it.addItemDecoration(
                SimpleDividerItemDecoration(
                    1,
                    Color.parseColor("#E8E8E8")
                )
            )
        }
        viewBinding?.recyclerKnowledge?.let {
            it.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            it.adapter = mKnowledgeAdapter
        }

        // Must run after the binding exists, because the scroll listener is attached to the bound
        // NestedScrollView.
        setupStickyBehavior()

        // 开始训练
        viewBinding?.tvStartTraining?.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                // With no session yet, the ViewModel creates one and the page stays open.
                // Otherwise the page jumps straight to training and finishes its activity.
                if (viewModel.data.value?.sessionId == null) {
                    viewModel.createSession(requireActivity())
                } else {
                    val sessionId = viewModel.data.value?.sessionId ?: ""
                    // If the data is missing, the minimum question count falls back to 1.
                    val min = viewModel.data.value?.minQuesionNum ?: 1
                    TrainingJumpUtil.jumpToTrainingWithCleanTop(
                        requireActivity(),
                        sessionId,
                        min
                    )
                    requireActivity().finish()
                }

                // The click is tracked in both branches, including when only a session is created.
                var `object` = JSONObject()
                var subject = viewModel.data.value?.subject ?: 0
                `object`.put("subject", AskLogConstants.getTrackSubject(subject))
                SensorsDataUtils.trackByClick("jz_ch_pracstart_click", `object`)
            }
        })
        // 听视频学知识
        viewBinding?.tvToKnowledge?.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View?) {
                // Converts each knowledge item's kcId to a string. If there is no data or no
                // knowledge list, an empty list is passed on.
                var kcIds: ArrayList<String>? = viewModel.data.value?.knowledgeList?.map {
                    it.kcId.toString()
                }?.toCollection(ArrayList())
                TrainingJumpUtil.jumpToTrainingKnowledgeForHomeWork(
                    requireActivity(),
                    viewModel.data.value?.subject ?: 0,
                    viewModel.data.value?.gtpId,
                    viewModel.data.value?.chapterId,
                    ExerMainBean.MODE_STANDARD,
                    kcIds ?: arrayListOf(),
                    "training_task",
                    viewModel.data.value?.hwId
                )
                var `object` = JSONObject()
                var subject = viewModel.data.value?.subject ?: 0
                `object`.put("subject", AskLogConstants.getTrackSubject(subject))
                SensorsDataUtils.trackByClick("jz_ch_pracvideo_click", `object`)
            }
        })
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // The id must be set before requestData, which presumably uses it to fetch the task.
        viewModel.mHwId = arguments?.getString("HwId")
        viewModel.requestData()
    }

    /**
     * 观察数据
     */
    private fun initObserve() {
        // Runs on every emission. It refreshes the question-count label and both adapters, and
        // logs a page-show event each time.
        viewModel.data.observe(viewLifecycleOwner) {
            viewBinding?.tvTaskProgress?.text = context?.getString(
                R.string.training_task_min_question_num,
                it.minQuesionNum
            )
            mChapterAdapter.setNewInstance(it.chapterList?.toMutableList())
            // The knowledge section is hidden when the list is null or empty, so no empty block is
            // shown.
            if (!(it.knowledgeList.isNullOrEmpty())) {
                viewBinding?.llKnowledge?.visibility = View.VISIBLE
                mKnowledgeAdapter.setNewInstance(it.knowledgeList?.toMutableList())
            } else {
                viewBinding?.llKnowledge?.visibility = View.GONE
            }
            var `object` = JSONObject()
            var subject = it.subject ?: 0
            `object`.put("subject", AskLogConstants.getTrackSubject(subject))
            SensorsDataUtils.trackByShow("jz_ch_practask_pageloading", `object`)
        }
    }



    /**
     * 设置吸顶效果
     */
    private fun setupStickyBehavior() {
        // Called on each scroll change; it toggles the compact title bar clTitle.
        viewBinding?.nestedScrollView?.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val headerTop = getHeaderTop(scrollY)
            // A negative value means the scroll offset has passed the scroll view's top on screen.
            // For example, a top of 200 and a scrollY of 250 give -50, so the title is shown; a
            // scrollY of 100 gives 100, so it is hidden.
            if (headerTop < 0) {
                viewBinding?.clTitle?.visibility = View.VISIBLE
            } else {
                viewBinding?.clTitle?.visibility = View.GONE
            }
        }
    }

    /**
     * Returns the NestedScrollView's on-screen Y position minus the current scroll offset.
     */
    private fun getHeaderTop(scrollY: Int): Int {
        val location = IntArray(2)
        viewBinding?.nestedScrollView?.getLocationOnScreen(location)
        val headerScreenY = location[1]
        return headerScreenY - scrollY
    }

    /**
     * 结束这个页面
     */
    private fun finishCur() {
        // Only MainDialog as the top page triggers the confirmation dialog; every other value
        // closes the activity at once.
        if (HomeWorkConfig.topPage == HwPageFrom.MainDialog) {
            var finishAll = ConfirmAlertDialog(
                activity,
                ContextManager.getApplication(),
                false,
                2
            )
            // The cancel button is labelled "仍然离开" and leaves the page. The verify button, "继续练习",
            // only dismisses the dialog.
            finishAll.setCancelBtnListener {
                requireActivity().finish()
            }
            finishAll.setVerifyBtnListener {
                finishAll.cancelDialog()
            }
            val spannableString =
                SpannableString("作业尚未练习完成，离开后需重新从“个人中心-班级作业”进入，再进入练习才能关联到本次作业。\n请确认是否离开？")
            // Underlines characters from index 9 up to, but not including, index 45 of the
            // message. The indices must be updated if the text changes.
            spannableString.setSpan(UnderlineSpan(), 9, 45, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            finishAll.initInfo(
                "作业提醒",
                spannableString,
                6
            )
            finishAll.setContentTextColor(requireActivity().getColor(R.color.COLOR_1A1A1A))
            finishAll.setCancelShowText("仍然离开").setVerifyShowText("继续练习").showDialog()
        } else {
            requireActivity().finish()
        }
    }

    /**
     * Delivered on the main thread, so calling finish on the activity here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishEvent(event: ClosePageEvent) {
        // Events for other page names are ignored.
        if (event.pageName == TAG) {
            requireActivity().finish()
        }
    }


    /**
     * Unregistering here balances the registration in onCreateView, so the event bus no longer
     * delivers ClosePageEvent to this fragment.
     */
    override fun onDestroyView() {
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Left empty, so a retry from the base class does not reload the task.
     */
    override fun retryMainData() {
    }
}
