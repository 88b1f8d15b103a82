/*
 * Shows one wrong-question detail page: the question text and photo, a chat-style list of solution
 * steps, and a bottom bar to explain, practise, or toggle the item in the wrong-question book.
 * Data loads in onResume through WrongDetailViewModel using the "id" argument. initObserve,
 * registered in onViewCreated, turns that view model's LiveData into view and adapter updates.
 * WrongQuestionViewModel holds the book entry's add/remove state, and its success signal shows a
 * tip popup that a coroutine closes after three seconds. Subclasses supply extra view setup, the
 * explain jump and wrong-book parameters, and the title bar's right action opens feedback directly
 * on phones or through a dropdown menu on pads.
 */
package com.elbevio.ubiqask.modules.main.home.error

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.luck.picture.lib.utils.DensityUtil
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.exerciseprecision.popup.AddErrorListTipsPopUp
import com.elbevio.ubiqask.modules.main.home.WrongDetailViewModel
import com.elbevio.ubiqask.modules.main.home.common.TrainingJumpUtil
import com.elbevio.ubiqask.modules.main.home.mine.trainingRecords.PadSimpleTrainingRecordsFragment
import com.elbevio.ubiqask.modules.main.home.schoolaccount.ContainerActivity
import com.elbevio.ubiqask.modules.main.home.training.TrainingRecord
import com.elbevio.ubiqask.modules.main.utils.XesRichTextViewHelper
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentErrorBookDetailBinding
import com.elbevio.ubiqask.modules.newtopic.main.FeedBackParam
import com.elbevio.ubiqask.modules.newtopic.main.FeedBackViewModel
import com.elbevio.ubiqask.modules.newtopic.main.NewTopicSharedViewModel
import com.elbevio.ubiqask.modules.newtopic.main.WrongQuestionViewModel
import com.elbevio.ubiqask.modules.newtopic.main.blackboard.domain.FeedBack
import com.elbevio.ubiqask.modules.newtopic.prepare.adapter.ChatListAdapter
import com.elbevio.ubiqask.modules.newtopic.utils.safeDismiss
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.frameutils.screen.XesScreenUtils
import com.evrirex.lib.log.Loger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 错题详情
 */
abstract class BaseErrorBookDetailFragment() : BaseMainFragment() {

    /**
     * Built by a plain constructor call on first use, not through a ViewModelProvider, and held by
     * this fragment object.
     */
    val feedbackViewmodel: FeedBackViewModel by lazy { FeedBackViewModel() }
    val wrongViewModel: WrongQuestionViewModel by lazy { WrongQuestionViewModel() }
    /**
     * Kept so the delayed dismiss job and the popup's own click listener can reach the instance
     * from getInstance().
     */
    private var mAddErrorListTipsPopUp: AddErrorListTipsPopUp? = null
    /**
     * Scoped to the hosting activity, so classroomInfo and the chat item click handling come from
     * the activity-wide instance.
     */
    private val mSharedViewModel by lazy {
        ViewModelProvider(requireActivity()).get(NewTopicSharedViewModel::class.java)
    }

    /**
     * Cache behind feedBackType.
     */
    private var mFeedBackType: FeedBackParam? = null
    /**
     * Set true once the cached param was built from a non-null detailBean, which stops any further
     * rebuilds.
     */
    private var mFeedBackBuiltWithDetail = false

    /**
     * Built on first access, so psId and wrongId come from whatever detailBean holds at
     * that moment; wrongId is passed for two parameters, and if detailBean was still null the
     * object is built again once the detail has loaded.
     */
    val feedBackType: FeedBackParam
        get() {
            if (mFeedBackType == null || (!mFeedBackBuiltWithDetail && _viewModel.detailBean != null)) {
                mFeedBackType = FeedBackParam(FeedBack.WRONG_DETAIL_RIGHT, _viewModel.detailBean?.psId, _viewModel.detailBean?.wrongId, _viewModel.detailBean?.wrongId)
                mFeedBackBuiltWithDetail = _viewModel.detailBean != null
            }
            return mFeedBackType!!
        }

    /**
     * Inflated lazily from the fragment's layoutInflater and held for the fragment object's
     * lifetime, so onCreateView returns the same root each time it runs.
     */
    val binding: FragmentErrorBookDetailBinding by lazy {
        FragmentErrorBookDetailBinding.inflate(layoutInflater)
    }

    /**
     * Item clicks are built by the detail view model around the shared view model. This resolves
     * mSharedViewModel on first adapter use in onViewCreated, when requireActivity succeeds.
     */
    private val mAdapter: ChatListAdapter by lazy {

        ChatListAdapter(_viewModel.createChatAdapterItemClickListener(mSharedViewModel))

    }

    /**
     * Computed once at construction as the screen width minus 80dp. For example, a 1080px-wide
     * screen at density 3 gives 1080 - 240 = 840px, which caps the width of the rendered question
     * LaTeX.
     */
    private val MAX_CARD_WIDTH =
        XesScreenUtils.getScreenWidth() - DensityUtil.dip2px(BaseApplication.getContext(), 80f)

    val _viewModel: WrongDetailViewModel by viewModels()

    /**
     * Lets a newer success cancel the running three-second dismiss timer before a fresh one
     * starts, so only one timer is active.
     */
    private var popupDissJob: Job? = null

    abstract fun getPageType(): Int

    /**
     * Returns no page-status binding for this page.
     */
    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return null
    }

    /**
     * Left empty; the detail is requested again on every onResume instead.
     */
    override fun retryMainData() {
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val mWindow = requireActivity().window
        // 状态栏透明
        UbiqStatusBarUtils.setTransparentStatusBar(mWindow, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        // On pads the right action becomes a "more" icon that opens a menu, and the state toggle
        // loses its text and gets a round background. On phones it is a text button that opens
        // feedback at once.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireActivity())) {
            binding.settingTitle.setRightTextDrawable(requireActivity().getDrawable(R.drawable.ic_group_more),"")
            binding.settingTitle.setBackgroundColor(Color.TRANSPARENT)
            binding.tvState.setBackgroundResource(R.drawable.bg_shape_ovel_e8e8e8_store)
            binding.tvState.text = ""
        } else {
            binding.settingTitle.setRightText("纠错")
        }
        binding.settingTitle.setRightClickListener {
            if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireActivity())) {
                showToolbarSettingsPopup()
            } else {
                // solutionType is set on the cached FeedBackParam at each click, so feedback
                // carries the current classroom default, or null if classroomInfo has no value
                // yet.
                feedBackType.solutionType=mSharedViewModel.classroomInfo.value?.defaultSolutionType
                // The lambda returns the activity's support fragment manager for feedBackNo to
                // use.
                feedbackViewmodel.feedBackNo(feedBackType) {
                    requireActivity().supportFragmentManager
                }
            }
        }
        binding.settingTitle.setLeftClickListener {
            Loger.i("time-->1:" + System.currentTimeMillis())
            // When hosted by ContainerActivity, back finishes that activity; in any other host it
            // pops this destination from the navigation back stack.
            if (activity is ContainerActivity) {
                activity?.let {
                    it.finish()
                }
            } else {
                findNavController().popBackStack()
            }
        }
        binding.settingTitle.setCenterTitle("错题详情")
        binding.tvToExplain.setOnClickListener {
            SensorsDataUtils.trackByShow("jz_mine_mistakepage_aq_click")
            jumpQuestionConfirm()
        }
        binding.tvToPractice.setOnClickListener {
            SensorsDataUtils.trackByShow("jz_mine_mistakepage_practice_click")
            handleTrainingHistory()
        }
        // Starts selected until getErrorState in onResume and the addErrorState observer set the
        // loaded state.
        binding.tvState.isSelected = true
        binding.tvState.setOnClickListener {
            // The toggle flips selection first and then acts on the new value. Deselecting deletes
            // the entry by wrongId, and selecting lets the subclass run initWrongParam before
            // uploading. The upload falls back to 1, 0 and an empty id when detailBean is null.
            // Label text changes only on phones, because pad mode cleared it.
            it.isSelected = it.isSelected.not()
            var tips = getString(R.string.btn_added_wrong_book)
            if (it.isSelected.not()) {
                wrongViewModel.deleteErrorWrongIds(
                    _viewModel.detailBean?.wrongId ?: ""
                )
                tips = getString(R.string.btn_add_wrong_book)
            } else {
                initWrongParam()
                wrongViewModel.setUploadErrorListByWrongId(
                    _viewModel.detailBean?.wrongQuestionSource ?: 1, _viewModel.detailBean?.subject
                        ?: 0, _viewModel.detailBean?.wrongId ?: ""
                )
            }
            if (!PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireActivity())) {
                binding.tvState.text = tips
            }
        }
        binding.solutionSteps.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.solutionSteps.adapter = mAdapter
        initObserve()
        SensorsDataUtils.trackByShow("jz_mine_mistakepage_pageloading")
    }

    abstract fun initWrongParam()

    abstract fun initView()
    abstract fun jumpQuestionConfirm()
    override fun onResume() {
        super.onResume()
        // Refreshes the book state and reloads the detail each time the page comes back to the
        // foreground.
        wrongViewModel.getErrorState(-1)
        intData()
    }

    fun initObserve() {
        // Stores the current questionId on wrongViewModel whenever content arrives, then renders
        // it as LaTeX within MAX_CARD_WIDTH.
        _viewModel.questionContent.observe(viewLifecycleOwner) { content ->
            wrongViewModel.mQuestionId = _viewModel.detailBean?.questionId
            XesRichTextViewHelper.setLatexText(binding.tvQuestion, content, false, MAX_CARD_WIDTH)
        }
        // A null or empty URL hides the photo; the context check skips loading when the fragment
        // is detached.
        _viewModel.imageUrlLiveData.observe(viewLifecycleOwner) { url ->
            if (TextUtils.isEmpty(url)) {
                binding.ivQuestionPhoto.visibility = View.GONE
            } else {
                binding.ivQuestionPhoto.visibility = View.VISIBLE
                context?.let {
                    Glide.with(it).load(url).into(binding.ivQuestionPhoto);
                }
            }
        }
        // Step updates add no rows; they repaint only the last item with a payload. Content "end"
        // gives "payload_solution_end", while group 2, step 3 gives
        // "payload_next_solution_item_2_3".
        _viewModel.setMessageLiveData.observe(viewLifecycleOwner) { step ->
            var payload: String? = if (step.askMessage.content == "end") "payload_solution_end" else "payload_next_solution_item_${step.group}_${step.step}"
            mAdapter.notifyItemChanged(mAdapter.itemCount - 1, payload)
        }


        // An id of -1 marks the question as unsupported: the message is removed, the step list is
        // hidden, the unsupported notice is shown, and the explain button is dimmed and disabled.
        // Any other id, including null, is appended once; a message already in the list triggers a
        // full refresh instead.
        _viewModel.askMessageAll.observe(viewLifecycleOwner) { message ->
            if (message.id == null || message.id != -1L) {
                if (!mAdapter.data.contains(message)){
                    mAdapter.addData(message)
                }else{
                    mAdapter.notifyDataSetChanged()
                }
            } else {
                mAdapter.remove(message)
                binding.solutionSteps.visibility = View.GONE
                binding.llUnSupport.visibility = View.VISIBLE
                binding.tvToExplain.alpha = 0.4f
                binding.tvToExplain.isEnabled = false
            }
        }

        // Loaded state drives the toggle's selection, replacing whatever the click handler set.
        wrongViewModel.addErrorState.observe(viewLifecycleOwner) {
            binding.tvState.isSelected = it
        }
        // Only a true value shows the tip, anchored to llBottom and offset by the bar's height
        // plus 6dp.
        wrongViewModel.addErrorDataSuccess.observe(viewLifecycleOwner) {
            if (it) {
                mAddErrorListTipsPopUp = AddErrorListTipsPopUp.getInstance()
                mAddErrorListTipsPopUp?.showPopup(
                    requireActivity(),
                    binding.llBottom,
                    "",
                    true,
                    0,
                    binding.llBottom.height + XesDensityUtils.dp2px(6f)
                )
                mAddErrorListTipsPopUp?.setOnPopupClickListener(object : AddErrorListTipsPopUp.OnPopupClickListener {
                    override fun onMessageTipsClick() {
                        // Tapping the tip message leaves the page through the nav back stack and
                        // closes the popup.
                        findNavController().popBackStack()
                        mAddErrorListTipsPopUp?.dismissPopup()
                    }

                    override fun onMessageEnterTipsClick() {
                    }
                })
                popupDissJob?.cancel()
                // Launched in lifecycleScope, so the pending dismiss is cancelled together with
                // the fragment's lifecycle.
                popupDissJob = lifecycleScope.launch {
                    delay(3 * 1000)
                    mAddErrorListTipsPopUp?.dismissPopup()
                }
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Without an "id" argument nothing is requested. The flag passed is true on every reload after
     * a detail has already arrived.
     */
    private fun intData() {
        arguments?.getString("id")?.let {
            _viewModel.getWrongDetailById(it, _viewModel.detailBean != null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        Loger.i("time-->2:" + System.currentTimeMillis())
    }

    /**
     * Requires a non-empty questionId, otherwise it only logs an error. The record always carries
     * recordId; questionSource 6 also adds questionId and stepId and takes the special-training
     * jump, and every other source takes the normal history jump.
     */
    fun handleTrainingHistory() {
        if (!TextUtils.isEmpty(_viewModel.detailBean?.questionId)) {
            val model = TrainingRecord()
            model.recordId = _viewModel.detailBean?.recordId
            var isSpecialPractice = false
            if (_viewModel.detailBean != null) {
                val questionSource = _viewModel.detailBean?.questionSource
                if (questionSource != null && questionSource == 6) {
                    isSpecialPractice = true
                }
            }
            if (isSpecialPractice) {
                model.questionId = _viewModel.detailBean?.questionId
                model.stepId = _viewModel.detailBean?.stepId
                TrainingJumpUtil.jumpToSpecialTrainingFromHistory(requireContext(), model)
            } else {
                TrainingJumpUtil.jumpToTrainingFromHistory(requireContext(), model)
            }
        } else {
            Loger.e(PadSimpleTrainingRecordsFragment.TAG, "onItemClick， 数据异常")
        }
    }

    /**
     * Builds a new popup on every tap. The mask shows while it is open and is hidden again by the
     * dismiss listener set at the end. Share and its divider are hidden, leaving only error
     * correction.
     */
    private fun showToolbarSettingsPopup() {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.menu_settings_pop, null)
        binding.viewMask.visibility = View.VISIBLE
        val settingPopupWindow = PopupWindow(
            view, ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        settingPopupWindow.isFocusable = true; // 设置可获取焦点
        settingPopupWindow.elevation = 20f;
        settingPopupWindow.isOutsideTouchable =
            false;
        settingPopupWindow.contentView = view
        val llMenuErrorCorrection: LinearLayout = view.findViewById(R.id.llMenuErrorCorrection)
        val llMenuShare: LinearLayout = view.findViewById(R.id.llMenuShare)
        val vLine: View = view.findViewById(R.id.vLine)
        llMenuShare.visibility = View.GONE
        vLine.visibility = View.GONE
        llMenuErrorCorrection.background = activity?.let { it ->
            ContextCompat.getDrawable(it, R.drawable.shape_round_12_fffffff)
        }
        val array = IntArray(2);
        binding.settingTitle.getLocationOnScreen(array);
        val llTeacherSwitcher: LinearLayout = view.findViewById(R.id.cl_teacher_switcher)
        // The cast requires the switcher's parent to be a ConstraintLayout; the change sets a 6dp
        // end margin on the card.
        val currentParams = llTeacherSwitcher.layoutParams as ConstraintLayout.LayoutParams
        currentParams.marginEnd = XesDensityUtils.dp2px(6f)
        llTeacherSwitcher.setLayoutParams(currentParams);
        // Drops below the title bar, 6dp lower, aligned to its end edge.
        settingPopupWindow.showAsDropDown(
            binding.settingTitle,
            0,
            XesDensityUtils.dp2px(6f),
            Gravity.END
        )
        // Guards against repeated taps, sends the same feedback as the phone button, then closes
        // the popup, which also hides the mask.
        llMenuErrorCorrection.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                feedBackType.solutionType=mSharedViewModel.classroomInfo.value?.defaultSolutionType
                feedbackViewmodel.feedBackNo(feedBackType) {
                    requireActivity().supportFragmentManager
                }
                settingPopupWindow.safeDismiss()
            }
        })
        settingPopupWindow.setOnDismissListener { binding.viewMask.visibility = View.GONE }
    }

}
