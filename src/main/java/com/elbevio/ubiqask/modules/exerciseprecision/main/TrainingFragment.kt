package com.elbevio.ubiqask.modules.exerciseprecision.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentTrainingMainBinding
import com.elbevio.ubiqask.modules.metahome.databinding.IncludeTrainingMainBinding
import com.elbevio.ubiqask.modules.topic.viewmodel.AskSharedViewModel
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener

/**
 * 练习页：按 arguments 的 pageType/sessionId 等请求题目，作答、看答案、下一题、加错题本
 */
class TrainingFragment : BaseMainFragment() {

    companion object {
        val TAG: String = TrainingFragment::class.java.simpleName

        fun newInstance(): TrainingFragment = TrainingFragment()
    }

    val viewModel: TrainingViewModel by viewModels()
    private val streamViewModel: TrainingStreamViewModel by viewModels()
    private val sharedViewModel: AskSharedViewModel by activityViewModels()

    var viewBinding: FragmentTrainingMainBinding? = null
    var includeViewBinding: IncludeTrainingMainBinding? = null

    /** 打开的步骤讲解页个数 */
    var mOpenPageCount = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentTrainingMainBinding.inflate(inflater, container, false)
        viewBinding = binding
        includeViewBinding = binding.includeContent
        return binding.root
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? = viewBinding?.clBaseStatusPage

    override fun retryMainData() {
        viewModel.requestData()
    }

    override fun initMainParams(savedInstanceState: Bundle?) {
        viewModel.setAskSharedViewModel(sharedViewModel)
        viewModel.setStreamViewModel(streamViewModel)
        val args = arguments ?: Bundle()
        val recordList = args.getStringArrayList(TrainingConstants.PARMA_RECORD_ID_LIST)
        viewModel.setArguments(
            args.getInt(TrainingConstants.PARMA_PAGE_TYPE, TrainingConstants.TYPE_PAGE_NEW),
            args.getString(TrainingConstants.PARMA_RECORD_ID),
            args.getString(TrainingConstants.PARMA_TRAINING_SESSION_ID),
            recordList,
            args.getInt(TrainingConstants.PARMA_QUESTION_COUNT, 0),
            args.getString(TrainingConstants.QUESTION_ID),
            args.getString(TrainingConstants.STEP_ID),
            args.getString(TrainingConstants.QUESTION_ID)
        )
    }

    override fun initMainView(savedInstanceState: Bundle?) {
        val binding = viewBinding ?: return
        val content = binding.includeContent
        content.rvContent.layoutManager = LinearLayoutManager(context)
        content.tavAnswer.setAnswerClickListener(
            AnswerCoverClickListener(viewModel.getPageType() == TrainingConstants.TYPE_PAGE_SIMILAR, this)
        )
        binding.toolbarMenu.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) = pageFinish()
        })
        content.tvTrainingSubmit.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                viewModel.sensorClickSubmit()
                viewModel.submitAnswer()
            }
        })
        content.tvTrainingNext.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) = nextQuestion()
        })
        content.tvTrainingPre.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) = viewModel.gotoPreQuestion()
        })
        content.ivSkip.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) = viewModel.skipQuestion()
        })
    }

    override fun initMainObserver(savedInstanceState: Bundle?) {
        viewModel.loadState.observe(viewLifecycleOwner) { state ->
            when (state) {
                MainDataState.LOADING -> onShowLoadingView()
                MainDataState.SUCCESS -> { onHideAllStatusView(); onShowMainData() }
                MainDataState.EMPTY -> { onHideAllStatusView(); onShowEmptyView() }
                MainDataState.ERROR -> { onHideAllStatusView(); onShowErrorView() }
                else -> onHideAllStatusView()
            }
        }
        viewModel.data.observe(viewLifecycleOwner) { info -> showQuestion(info) }
        viewModel.answer.observe(viewLifecycleOwner) { answer ->
            val view = includeViewBinding?.tavAnswer ?: return@observe
            if (answer == null) {
                view.visibility = View.GONE
            } else {
                view.visibility = View.VISIBLE
                view.setAnswerCorrect(answer.isCorrect ?: 0)
                (includeViewBinding?.rvContent?.adapter as? TrainingAnswerAdapter)?.let { adapter ->
                    viewModel.markQuestionAnswerSelect(answer, adapter.data)
                    adapter.notifyDataSetChanged()
                }
            }
        }
        viewModel.isSkipEnable.observe(viewLifecycleOwner) { enable ->
            includeViewBinding?.ivSkip?.visibility = if (enable == true) View.VISIBLE else View.GONE
        }
        viewModel.addErrorDataSuccess.observe(viewLifecycleOwner) { ok ->
            if (ok == true) includeViewBinding?.tavAnswer?.isAleadyAdd = true
        }
        viewModel.deleteErrorDataSuccess.observe(viewLifecycleOwner) { ok ->
            if (ok == true) includeViewBinding?.tavAnswer?.isAleadyAdd = false
        }
    }

    override fun initMainData(savedInstanceState: Bundle?) {
        viewModel.requestData()
    }

    private fun showQuestion(info: TrainingInfo?) {
        val content = includeViewBinding ?: return
        val question = info?.questions ?: return
        viewBinding?.toolbarTitle?.text = question.logicQuestionTypeName ?: ""
        content.tvContent.setText(question.question ?: "", false)
        val adapter = TrainingAnswerAdapter(question.options?.toMutableList())
        adapter.setCheckBox(viewModel.isMultipleMoreOptionQuestion())
        adapter.setOnItemClickListener { _, _, position -> chooseOption(adapter, position) }
        content.rvContent.adapter = adapter
        content.clBottomGroup1.visibility = View.VISIBLE
        content.tvTrainingPre.visibility = if (viewModel.isFirstQuestionInReview()) View.GONE else View.VISIBLE
        content.tvTrainingNext.visibility = if (viewModel.isLastQuestionInReview()) View.GONE else View.VISIBLE
    }

    /** 未出答案时点选项：单选只留这一项，多选切换这一项 */
    private fun chooseOption(adapter: TrainingAnswerAdapter, position: Int) {
        if (viewModel.answer.value != null || position !in adapter.data.indices) return
        val multiple = viewModel.isMultipleMoreOptionQuestion()
        adapter.data.forEachIndexed { i, option ->
            option.type = when {
                i == position -> if (multiple && option.type == TrainingOption.TYPE_SELECT) TrainingOption.TYPE_DEFAULT else TrainingOption.TYPE_SELECT
                multiple -> option.type
                else -> TrainingOption.TYPE_DEFAULT
            }
        }
        adapter.notifyDataSetChanged()
    }

    /** 新练习答完本次的最后一题（答案的 isFinished）后，下一题打开本次练习的报告 */
    fun nextQuestion() {
        viewModel.sensorClickNextQuestion()
        if (viewModel.getPageType() == TrainingConstants.TYPE_PAGE_NEW && viewModel.isLastQuestionInNewTraining()) {
            viewModel.gotoReport(requireContext())
            pageFinish()
            return
        }
        viewModel.gotoNextQuestion()
    }

    fun hideAnswerCoverView() {
        val popupView = includeViewBinding?.tavAnswer ?: return
        val anim = AnimationUtils.loadAnimation(requireContext(), R.anim.anim_bottom_out)
        anim.setAnimationListener(HideAnswerCoverListener(popupView, this))
        popupView.startAnimation(anim)
    }

    fun hideGiftPag() {
        includeViewBinding?.pag?.visibility = View.GONE
    }

    fun funAddErrorBook(isAleadyAdd: Boolean) {
        val questionId = viewModel.getQuestionId() ?: return
        if (isAleadyAdd) {
            viewModel.deleteErrorFromList(requestId = viewModel.mRecordId ?: questionId)
        } else {
            viewModel.setUploadErrorList(questionId, viewModel.mRecordId ?: "")
        }
    }

    fun setStepPageBg(show: Boolean) {
        viewBinding?.flGrey?.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun pageFinish() {
        val host = activity ?: return
        if (host is TrainingActivity) {
            host.finish()
        } else {
            host.supportFragmentManager.popBackStack()
        }
    }
}
