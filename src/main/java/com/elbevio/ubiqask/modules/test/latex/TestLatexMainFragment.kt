/*
 * Shows one question at a time for checking how its content renders, and records a verdict for it.
 * Arguments go to the view model first, then the views, click handlers and observers are set up,
 * and only then is the first request made. Observers on the view model's load state, small-loading
 * state and question data drive the status pages, the content view and the option list. Each
 * verdict (1, 2 or 3) goes through submitCheckStatus. If the question already has a non-zero
 * status, the user must confirm before the new one is sent.
 */
package com.elbevio.ubiqask.modules.test.latex

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.base.MainExtDataState
import com.elbevio.ubiqask.modules.exerciseprecision.config.knwoledges.VerticalLinearItemDecoration
import com.elbevio.ubiqask.modules.exerciseprecision.main.TrainingAnswerAdapter
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentTestLatexBinding
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.ui.dialog.ConfirmAlertDialog

class TestLatexMainFragment : BaseMainFragment() {

    companion object {
        private val TAG = "TestLatexMainFragment"

        const val CHECK_STATUS = "checkStatus"
        /**
         * Passed as the version argument on both submission paths in submitCheckStatus.
         */
        const val SDK_VERSION = "0.1.9"

        const val QUESTION_ID = "questionId"
        /**
         * Compared with viewModel.getPageType(). TYPE_PAGE_HAS_CONFIRM shows the previous/next
         * bar, and TYPE_PAGE_SINGLE replaces the title with the stored verdict's description.
         */
        const val TYPE_PAGE_NEW = "TYPE_PAGE_NEW"
        const val TYPE_PAGE_HAS_CONFIRM = "TYPE_PAGE_HAS_CONFIRM"
        const val TYPE_PAGE_SINGLE = "TYPE_PAGE_SINGLE"
        fun newInstance(): TestLatexMainFragment {
            return TestLatexMainFragment()
        }

        fun getTAG(): String {
            return TAG
        }
    }

    /**
     * Scoped to this fragment, so it survives configuration changes but not leaving the fragment.
     */
    private val viewModel: TextLatexViewModel by viewModels()

    /**
     * Inflated once on first access, so every call to onCreateView returns the same root view.
     */
    val viewBinding by lazy {
        return@lazy FragmentTestLatexBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initParams runs first so the page type and checkStatusParams read in initView come from
        // the arguments. initData runs last because initObserver resets loadState to IDLE, which
        // would overwrite a state set by an earlier request.
        initParams()
        initView()
        initData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding {
        return viewBinding.clBaseStatusPage
    }

    /**
     * Resets to IDLE before requesting, so the observer sees a fresh state change even when
     * retrying from ERROR.
     */
    override fun retryMainData() {
        viewModel.loadState.value = MainDataState.IDLE
        viewModel.requestData()
    }


    private fun initParams() {
        viewModel.initParams(arguments)
    }


    fun initData() {
        viewModel.requestData()
    }

    private fun initObserver() {
        // 数据状态监听
        viewModel.loadState.value = MainDataState.IDLE
        // IDLE and null only clear the status overlays. EMPTY and ERROR also hide the main
        // content.
        viewModel.loadState.observe(viewLifecycleOwner) { state ->
            when (state) {
                null,
                MainDataState.IDLE -> {
                    onHideAllStatusView()
                }

                MainDataState.LOADING -> {
                    onShowLoadingView()
                }

                MainDataState.EMPTY -> {
                    onHideAllStatusView()
                    onHideMainData()
                    onShowEmptyView()
                }

                MainDataState.ERROR -> {
                    onHideAllStatusView()
                    onHideMainData()
                    onShowErrorView()
                }

                MainDataState.SUCCESS -> {
                    onHideAllStatusView()
                    onShowMainData()

                    // Setting IDLE right after SUCCESS means a replayed value, for example after
                    // the view is recreated, only hides the overlays and does not re-run the
                    // success handling.
                    viewModel.loadState.value = MainDataState.IDLE
                }
                else -> {}
            }
        }

        // Small loading is a separate overlay, independent of the main state above.
        viewModel.extLoadState.observe(viewLifecycleOwner) { state ->
            when (state) {
                MainExtDataState.SHOW_SMALL_LOADING -> onShowSmallLoadingView()

                MainExtDataState.HIDE_SMALL_LOADING -> onHideSmallLoadingView()
                else -> {}
            }
        }

        // Every new question value rebuilds the title, content, option adapter, question id and
        // progress from scratch.
        viewModel.data.observe(viewLifecycleOwner) { value ->
            viewBinding.toolbarTitle.text = viewModel.getTitle()
            viewBinding.tvContent.setText(value.content.toString(), false)

            val adapter = TrainingAnswerAdapter(value.answerOptions)
            viewBinding.rvContent.adapter = adapter
            adapter.notifyDataSetChanged()

            viewBinding.tvQuestionInfo.text = value.questionId

            // A null progress text is shown as an empty string.
            viewBinding.tvProgress.text = viewModel.getProgressText() ?: ""


            // On single pages the title becomes the description of the stored verdict. A null
            // status is treated as 0.
            if (viewModel.getPageType() == TYPE_PAGE_SINGLE) {
                viewBinding.toolbarTitle.text =
                    viewModel.getDescByIntType(value.checkStatus ?: 0)
            }

        }
    }

    fun initView() {
        viewBinding.toolbarTitle.text = viewModel.getTitle()

        // The previous/next buttons in clBottomGroup1 are shown only on TYPE_PAGE_HAS_CONFIRM pages.
        if (viewModel.getPageType() == TYPE_PAGE_HAS_CONFIRM) {
            viewBinding.clBottomGroup1.visibility = View.VISIBLE
        } else {
            viewBinding.clBottomGroup1.visibility = View.GONE
        }

        // The toolbar menu button acts as back and pops this fragment off the navigation stack.
        viewBinding.toolbarMenu.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                findNavController().popBackStack()
            }
        })
        viewBinding.tvTrainingPre.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                viewModel.gotoPreQuestion()
            }
        })
        viewBinding.tvTrainingNext.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                viewModel.gotoNextQuestion()
            }
        })

        viewBinding.tvError.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                // Verdict codes: tvRight sends 1, tvError sends 2 and tvUnknown sends 3.
                // getDescByIntType turns the same integers into text.
                submitCheckStatus(2)
            }

        })
        viewBinding.tvUnknown.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                submitCheckStatus(3)
            }

        })

        viewBinding.tvRight.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                submitCheckStatus(1)
            }

        })


        // Observers are registered here, before initData issues the first request.
        initObserver()
        initGestureView()

        viewBinding.rvContent.layoutManager = LinearLayoutManager(context)
        // Adds 16dp of spacing between the answer-option rows.
        viewBinding.rvContent.addItemDecoration(
            VerticalLinearItemDecoration(
                context, XesDensityUtils.dp2px(16f)
            )
        )

        viewBinding.etContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The search button is enabled only while the field holds text.
                viewBinding.tvSearch.isEnabled = !s.isNullOrEmpty()
            }

        })

        viewBinding.tvSearch.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                viewBinding.etContent.text?.let { editable ->
                    if (editable.isNotEmpty()) {
                        // For example, "12" requests question 12, while "12a" or a number outside
                        // the Int range gives null and shows a toast. Empty text does nothing.
                        val id = editable.toString().toIntOrNull()

                        id?.let {
                            viewModel.requestData(it)
                        } ?: run {
                            XesToastUtils.showToast("请输入正确的序号")
                        }
                    }
                }
            }

        })

        // The keyboard's search action runs the same lookup as tvSearch. Returning true consumes
        // that action, and other actions return false and pass on.
        viewBinding.etContent.setOnEditorActionListener { v, actionId, event ->
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                viewBinding.etContent.text?.let { editable ->
                    if (editable.isNotEmpty()) {
                        val id = editable.toString().toIntOrNull()

                        id?.let {
                            viewModel.requestData(it)
                        } ?: run {
                            XesToastUtils.showToast("请输入正确的序号")
                        }
                    }
                }
                true
            } else {
                false
            }
        }

        // Hides the button whose verdict matches checkStatusParams, so 2 hides tvError. Any other
        // value leaves all three visible.
        if (viewModel.checkStatusParams != null) {
            viewModel.checkStatusParams.let { checkStatus ->
                when(checkStatus){
                    1 -> {
                        viewBinding.tvRight.visibility = View.GONE
                    }
                    2 -> {
                        viewBinding.tvError.visibility = View.GONE
                    }
                    3 -> {
                        viewBinding.tvUnknown.visibility = View.GONE
                    }
                }
            }
        }

    }

    private fun initGestureView() {

    }

    /**
     * Nothing happens until question data has loaded. A question with no id is rejected with a
     * toast. If a non-zero verdict already exists, a dialog compares it with the new one and
     * submits only on confirm. Otherwise the verdict is sent immediately.
     */
    private fun submitCheckStatus(checkStatus: Int) {
        viewModel.data.value?.let {
            if (it.id == null) {
                XesToastUtils.showToast("QuestionId为空！")
                // Because let is inline, this return leaves submitCheckStatus itself.
                return
            }

            // Example: the stored status is 1 and tvError is tapped, so a dialog shows the new
            // verdict 2 beside the old one 1. A status of null or 0 skips the dialog.
            if (it.checkStatus != null && it.checkStatus != 0) {
                val alertDialog = ConfirmAlertDialog(activity, ContextManager.getApplication(), false, 1)
                alertDialog.setCancelBtnListener { view ->
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
                // Confirming submits the new verdict, then closes the dialog. Cancelling only
                // records the click.
                alertDialog.setVerifyBtnListener { view ->
                    viewModel.submitCheckStatus(it.id!!, checkStatus, SDK_VERSION)
                    alertDialog.cancelDialog()
                    SensorsDataAutoTrackHelper.trackViewOnClick(view)
                }
                // The tip text shows the new verdict's description first, then the previous one.
                val tips = "当前题目渲染已确认过，当前结论为：${viewModel.getDescByIntType(checkStatus)}，之前结论为:${viewModel.getDescByIntType(it.checkStatus!!)}"
                alertDialog.initInfo(
                    tips,
                    "",
                    1
                )
                alertDialog.setCancelShowText("取消").setVerifyShowText("确认")
                    .showDialog()
            } else {
                // Reached when the stored status is null or 0, so the verdict is submitted without
                // asking.
                viewModel.submitCheckStatus(it.id!!, checkStatus, SDK_VERSION)
            }
        }
    }

}
