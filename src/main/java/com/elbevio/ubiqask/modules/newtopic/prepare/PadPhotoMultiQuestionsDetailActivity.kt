/*
 * Shows a photographed page on a pad layout, with a box mark for each question, and opens a
 * question detail pane beside it once the view model asks for it. onCreate reads the intent
 * extras, initialises MultiQuestionsDetailViewModel with the page type and homework fields, wires
 * listeners and LiveData observers, and then requests the data by uri and image id. After that the
 * view model drives the screen: loadState switches the loading, error and empty UI, loadingStep
 * fills the bottom statistics bar, padContentVisibleLD shows the pane and attaches the fragment,
 * and currentSelectIndexLD highlights the chosen box. Tapping a box writes the selection back into
 * the view model, which closes the loop. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare

import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.elbevio.ubiqask.modules.base.BaseMainActivity
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.domain.MultiAskPageReference
import com.elbevio.ubiqask.modules.main.home.homework.utils.HomeWorkJumpUtils
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityPadPhotoMultiQuestionsDetailBinding
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.QuestionBoxDetailBean
import com.elbevio.ubiqask.modules.newtopic.prepare.fragment.MultiQuestionsDetailFragment
import com.elbevio.ubiqask.modules.newtopic.prepare.viewmodel.LabLinkageViewModel
import com.elbevio.ubiqask.modules.newtopic.prepare.viewmodel.MultiQuestionsDetailViewModel
import com.elbevio.ubiqask.modules.newtopic.prepare.widget.BoxMarkView
import com.elbevio.ubiqask.modules.newtopic.prepare.widget.MultiQuestionBoxLayout
import com.elbevio.ubiqask.modules.newtopic.utils.UserConfigBll
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.lib.log.Loger
import java.math.BigDecimal
import java.math.RoundingMode
import org.greenrobot.eventbus.EventBus

/**
 * Builds on BaseMainActivity, whose loading and error hooks (onHideLoadingView, onShowErrorView,
 * retryMainData, getBasePageStatusViewBinding) are called or overridden below.
 */
class PadPhotoMultiQuestionsDetailActivity : BaseMainActivity() {
    companion object {
        val TAG: String = PadPhotoMultiQuestionsDetailActivity::class.java.simpleName
    }

    private lateinit var binding: ActivityPadPhotoMultiQuestionsDetailBinding
    /**
     * Intent extras are read lazily on first access; uri and imageId are passed unchanged to
     * requestData from both initData and retryMainData.
     */
    private val uriParams: String? by lazy { intent.getStringExtra("uri") }
    private val imageIdParams: String? by lazy { intent.getStringExtra("imageId") }
    /**
     * Falls back to the int value of MultiAskPageReference.UNKNOWN when the extra is absent;
     * homeWorkBack compares it with CAMERA_CORRECTION.
     */
    private val typeParams: Int by lazy {
        intent.getIntExtra(
            "type",
            MultiAskPageReference.UNKNOWN.intValue()
        )
    }

    /**
     * Copied into the view model in onCreate; a null or empty id makes homeWorkBack skip the jump
     * to the homework detail.
     */
    private val mHwId: String? by lazy { intent.getStringExtra("HwId") }
    private val mHwExpireTime: String? by lazy { intent.getStringExtra("HwExpireTime") }

    /**
     * ViewModelProvider(this) scopes the instance to this activity, so it outlives configuration
     * changes.
     */
    private val mMultiQuestionViewModel: MultiQuestionsDetailViewModel by lazy {
        ViewModelProvider(this).get(MultiQuestionsDetailViewModel::class.java)
    }
    private val mLabLinkageViewModel: LabLinkageViewModel by lazy {
        ViewModelProvider(this).get(LabLinkageViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On pad-supported pages the window does not resize for the soft keyboard, so the
        // side-by-side layout keeps its size.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(this)) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        }
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
        binding = ActivityPadPhotoMultiQuestionsDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The page type reaches the view model here, before initData calls requestData.
        mMultiQuestionViewModel.init(true, typeParams)
        UbiqStatusBarUtils.setTransparentStatusBar(window, true)
        mMultiQuestionViewModel.mHwId = mHwId
        mMultiQuestionViewModel.mHwExpireTime = mHwExpireTime
        // finish() does not return from onCreate, so initView and initData still run after
        // initParams closes the page.
        initParams(savedInstanceState)
        initView(savedInstanceState)
        initData(savedInstanceState)
    }

    private fun initParams(savedInstanceState: Bundle?) {
        // Only an explicit type of 0 closes the page; a missing extra yields the UNKNOWN default
        // instead.
        if (typeParams == 0) {
            this.finish()
        }
    }

    private fun initView(savedInstanceState: Bundle?) {
        setAutoPlayTtsState()
        // The back arrow runs the homework jump before finishing, the same as the system back path
        // in onBackPressed.
        binding.ivBack.setOnClickListener {
            homeWorkBack()
            finish()
        }
        binding.viewMultiQuestionHeaderInclude.ivVoice.setOnClickListener {
            setAutoPlayTts()
        }
        binding.viewMultiQuestionHeaderInclude.ivQuestionPhoto.setOnErrorMarkClickListener(
            object : MultiQuestionBoxLayout.OnMarkHandleListener {
                // Only selections are handled and deselections are ignored; the stored index then
                // triggers the currentSelectIndexLD observer, which highlights that box.
                override fun onItemChanged(location: QuestionBoxDetailBean, view: BoxMarkView) {
                    if (location.isSelected) {
                        if (mMultiQuestionViewModel.currentSelectIndexLD.value == null) {//第一次选择，需要将loadingStep修改为 结构化后
                            mMultiQuestionViewModel.loadingStep.value =
                                MultiQuestionsDetailViewModel.STEP_FULL_AND_START
                        }
                        mMultiQuestionViewModel.currentSelectIndexLD.value = location.index
                        // Stores the tap time rather than the index, so each tap produces a
                        // distinct value even when the same box is chosen again.
                        mMultiQuestionViewModel.userSelectIndex.value =
                            System.currentTimeMillis()
                    }
                }

                override fun onFirstRectAdded(view: View, isUp: Boolean) {
                }
            }
        )
        // 计算屏幕可见高度，结果暂未使用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            windowManager.currentWindowMetrics.bounds.height()
        } else {
            val decorView: View = window.decorView
            val rect = Rect()
            decorView.getWindowVisibleDisplayFrame(rect)
            val top = rect.top
            val heightPixels = resources.displayMetrics.heightPixels
        }
        // Pad styling and the observers are set up before setImageContentFullStyle(true), so the
        // photo starts at 90% width with no pane beside it.
        binding.viewMultiQuestionHeaderInclude.ivQuestionPhoto.setPadStyle(true)
        initObserver()
        setImageContentFullStyle(true)
        // The button label is chosen in the STEP_FULL_ORAL branch; the tap always calls
        // correctAgain.
        binding.tvBottomPaperRetake.setOnClickListener {
            mMultiQuestionViewModel.correctAgain(this)
        }
    }

    /**
     * 切换图片区域：全宽展示，或与主内容区各占一半
     */
    private fun setImageContentFullStyle(isImageFull: Boolean) {
        // Full style gives the image 90% of the parent width, ends it at the parent end and clears
        // endToStart (-1 means unset). Split style gives the image and flMainContent 50% each,
        // ends the image at the content's start and clears endToEnd. The visibility of
        // flMainContent is left to padContentVisibleLD.
        if (isImageFull) {
            binding.llImageContent.visibility = View.VISIBLE
            val imageParams = binding.llImageContent.layoutParams
            if (imageParams is ConstraintLayout.LayoutParams) {
                imageParams.apply {
                    matchConstraintPercentWidth = 0.9f
                    endToStart = -1
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                }
                // Assigning the params back and calling requestLayout makes the new constraints
                // take effect.
                binding.llImageContent.layoutParams = imageParams
            }
            binding.llImageContent.requestLayout()
        } else {
            binding.llImageContent.visibility = View.VISIBLE
            val imageParams = binding.llImageContent.layoutParams
            if (imageParams is ConstraintLayout.LayoutParams) {
                imageParams.apply {
                    matchConstraintPercentWidth = 0.5f
                    endToStart = binding.flMainContent.id
                    endToEnd = -1
                }
                binding.llImageContent.layoutParams = imageParams
            }
            val contentParams = binding.flMainContent.layoutParams
            if (contentParams is ConstraintLayout.LayoutParams) {
                contentParams.matchConstraintPercentWidth = 0.5f
                binding.flMainContent.layoutParams = contentParams
            }
            binding.llImageContent.requestLayout()
            binding.flMainContent.requestLayout()
        }
        // Relayout of the parent ConstraintLayout so both children are measured again against the
        // new percentages.
        binding.clMainContent.requestLayout()
    }

    override fun onShowErrorView() {
        super.onShowErrorView()
    }

    override fun onHideErrorView() {
        super.onHideErrorView()
    }

    /**
     * Kept so that setAutoPlayTts can stop its voice and onDestroy can remove it; stays null until
     * the pane is first shown.
     */
    private var contentFragment: MultiQuestionsDetailFragment? = null
    /**
     * The fragment is built only once per activity instance. The box marks are cleared and the
     * layout is switched to the half-and-half style before the fragment is attached. A fragment
     * the fragment manager restored after recreation is reused instead of adding a second one.
     */
    private fun addDetailFragmentIfNeed() {
        if (contentFragment == null) {
            binding.viewMultiQuestionHeaderInclude.ivQuestionPhoto.removeAllBoxMarkView()
            setImageContentFullStyle(false)
            contentFragment =
                supportFragmentManager.findFragmentById(R.id.fl_main_content) as? MultiQuestionsDetailFragment
            if (contentFragment != null) {
                return
            }
            contentFragment = MultiQuestionsDetailFragment()
            val bundle = Bundle().apply {
                putBoolean("fullScreen", false)
                // Arguments are copied from this activity's intent; here subject defaults to -1
                // and type to 0, unlike typeParams, which defaults to UNKNOWN.
                putString("psId", intent.getStringExtra("psId"))
                putString("questionId", intent.getStringExtra("questionId"))
                putInt("subject", intent.getIntExtra("subject", -1))
                putString("sessionId", intent.getStringExtra("sessionId"))
                putInt("type", intent.getIntExtra("type", 0))
                putString("sourceId", intent.getStringExtra("sourceId"))
            }
            contentFragment!!.arguments = bundle
            supportFragmentManager.beginTransaction().apply {
                add(R.id.fl_main_content, contentFragment!!)
                // commitNow attaches the fragment synchronously, before the observer callback
                // returns; it throws if the activity state has already been saved.
                commitNow()
            }
        }
    }

    private fun initObserver() {
        // ERROR and UPLOAD_ERROR show the base error view and stop the scan animation, while EMPTY
        // shows the overlay dialog instead; other states are ignored.
        mMultiQuestionViewModel.loadState.observe(this) {
            when (it) {
                MainDataState.ERROR, MainDataState.UPLOAD_ERROR -> {
                    onHideLoadingView()
                    onShowErrorView()
                    binding.viewMultiQuestionHeaderInclude.ivQuestionPhoto.hideScanAnim(true)
                }

                MainDataState.LOADING -> {
                    // LOADING only shows the base page's loading dialog; SUCCESS hides it again.
                    getBasePageStatusViewBinding()?.layoutLoadingDialog?.visibility = View.VISIBLE
                    onHideErrorView()
                }

                MainDataState.SUCCESS -> {
                    onHideLoadingView()
                    onHideErrorView()
                    getBasePageStatusViewBinding()?.layoutLoadingDialog?.visibility = View.GONE
                }

                MainDataState.EMPTY -> {
                    onHideLoadingView()
                    // showErrorDialog returns at once if the overlay is already showing, so
                    // repeated EMPTY states do not stack it.
                    showErrorDialog()
                    binding.viewMultiQuestionHeaderInclude.ivQuestionPhoto.hideScanAnim(true)
                }

                else -> {}
            }
        }

        mMultiQuestionViewModel.multiQuestionsBeanLiveData.observe(this) {
            // Null values are skipped; the photo view also receives the view model.
            if (it != null) {
                binding.viewMultiQuestionHeaderInclude.ivQuestionPhoto.setData(
                    it,
                    mMultiQuestionViewModel
                )
            }
        }
        mMultiQuestionViewModel.loadingStep.observe(this) {
            Loger.d(TAG, "loadingStep: " + it)
            // Of these steps only STEP_FULL_ORAL and STEP_BOXED change the UI here.
            when {
                it == null || it == MultiQuestionsDetailViewModel.STEP_PART -> {
                }

                it == MultiQuestionsDetailViewModel.STEP_FULL -> {
                }

                it == MultiQuestionsDetailViewModel.STEP_FULL_ORAL -> {
                    binding.clBottomStatus.visibility = View.VISIBLE
                    mMultiQuestionViewModel.multiQuestionsBeanLiveData.value?.let {
                        // A missing statResult counts as zero for every figure.
                        val all = it.statResult?.all ?: 0
                        val right = it.statResult?.right ?: 0
                        val wrong = it.statResult?.wrong ?: 0
                        binding.llLoadingMultiDesc.tvDescQuestionTotalCount.text =
                            all.toString()
                        binding.llLoadingMultiDesc.tvDescQuestionCorrectCount.text =
                            right.toString()
                        binding.llLoadingMultiDesc.tvDescQuestionErrorCount.text =
                            wrong.toString()
                        // With no questions, or all of them unanswered, the alternate description
                        // replaces the counts and rate, and the rate is then never divided by
                        // zero.
                        if (all == 0 || it.statResult?.isAllUnAnswered == true) {
                            binding.llLoadingMultiDesc.root.visibility = View.GONE
                            binding.llLoadingMultiDesc2.visibility = View.VISIBLE
                        } else {
                            binding.llLoadingMultiDesc.root.visibility = View.VISIBLE
                            binding.llLoadingMultiDesc2.visibility = View.GONE
                            // The rate is rounded half up to a whole percent: right=7, all=9 gives
                            // 77.77…, which shows as 78%; right=1, all=8 gives 12.5, which shows
                            // as 13%.
                            BigDecimal(
                                (right * 100.0 / all).toString()
                            )
                                .setScale(
                                    0,
                                    RoundingMode.HALF_UP
                                ).toInt().let {
                                    binding.llLoadingMultiDesc.tvDescQuestionCorrectRate.text =
                                        "$it%"
                                }
                        }
                    }
                    //  底部栏 更改logic
                    if (mMultiQuestionViewModel.isCorrection()) {
                        // Correction pages label the button "correction again", other pages
                        // "explain again".
                        binding.tvBottomPaperRetake.text =
                            getString(R.string.button_correction_again)
                    } else {
                        binding.tvBottomPaperRetake.text =
                            getString(R.string.button_explain_again)
                    }
                }

                it == MultiQuestionsDetailViewModel.STEP_FULL_AND_START -> {
                }

                it == MultiQuestionsDetailViewModel.STEP_BOXED -> {
                    // STEP_BOXED hides the loading indicator on the photo.
                    binding.viewMultiQuestionHeaderInclude.ivQuestionPhoto.setLoadingVisible(false)
                }
            }
        }
        // The Boolean controls the right-hand pane. True shows it and attaches the fragment once;
        // false only hides it and keeps the fragment and the split layout.
        mMultiQuestionViewModel.padContentVisibleLD.observe(this) { loadingStep ->
            Loger.d(TAG, "loadingStep: " + loadingStep)
            if (loadingStep) {
                binding.flMainContent.visibility = View.VISIBLE
                addDetailFragmentIfNeed()
            } else {
                binding.flMainContent.visibility = View.GONE
            }
        }

        // selectIndex indexes questionDetailBeanList through get, and the safe calls only cover a
        // null bean or list, so the index must lie inside the list. A box is highlighted only when
        // its question has a location. The bottom-status call is told whether the bottom sheet is
        // anything other than expanded.
        mMultiQuestionViewModel.currentSelectIndexLD.observe(this) { selectIndex ->
            mMultiQuestionViewModel.multiQuestionsBeanLiveData.value?.questionDetailBeanList
                ?.get(selectIndex)?.apply {
                    if (this.location != null) {
                        binding.viewMultiQuestionHeaderInclude.ivQuestionPhoto.selectOnlyIndex(this.location)
                    }
                    binding.viewMultiQuestionHeaderInclude.ivQuestionPhoto.onVisibleBottomStatusChange(
                        bootomSheetBottomPx,
                        mMultiQuestionViewModel.bottomSheetCurState.value != BottomSheetBehavior.STATE_EXPANDED
                    )
                }
        }
    }

    /**
     * Bottom offset in pixels passed to the photo view when the selection changes; starts at 0.
     */
    private var bootomSheetBottomPx = 0

    private fun initData(savedInstanceState: Bundle?) {
        mMultiQuestionViewModel.requestData(uriParams, imageIdParams)
    }

    override fun retryMainData() {
        // Retry hides the error view and repeats the first request with the same uri and image id.
        onHideErrorView()
        mMultiQuestionViewModel.requestData(uriParams, imageIdParams)
    }

    private fun showErrorDialog() {
        // This guard stops the listener from being set again and the animation from replaying
        // while the overlay is visible.
        if (binding.errorOverlayView.isShowing) {
            return
        }
        // Closing the overlay starts correctAgain, the same action as the retake button.
        binding.errorOverlayView.setOnCloseListener {
            mMultiQuestionViewModel.correctAgain(this)
        }
        if (mMultiQuestionViewModel.isCorrection()) {
            // Error type 1 is used for correction pages and 2 for all others.
            binding.errorOverlayView.setErrorType(1)
        } else {
            binding.errorOverlayView.setErrorType(2)
        }
        binding.errorOverlayView.showWithAnimation()
    }

    private fun hideErrorDialog() {
        if (binding.errorOverlayView.isShowing) {
            binding.errorOverlayView.hideWithAnimation()
        }
    }

    private fun setAutoPlayTtsState() {
        // The icon reflects the persisted setting in UserConfigBll, so it stays the same across
        // pages.
        binding.viewMultiQuestionHeaderInclude.ivVoice.setImageResource(
            if (UserConfigBll.getInstance().isClassroomTtsEnableInPrepared) {
                R.drawable.ic_topic_question_voice_open
            } else {
                R.drawable.ic_topic_question_voice_close
            }
        )
    }

    private fun setAutoPlayTts() {
        // Flips the shared setting and updates the icon; turning it off also stops any voice
        // playing in the fragment, if one is attached.
        val mCurState = !UserConfigBll.getInstance().isClassroomTtsEnableInPrepared
        UserConfigBll.getInstance().isClassroomTtsEnableInPrepared = mCurState
        binding.viewMultiQuestionHeaderInclude.ivVoice.setImageResource(
            if (mCurState) {
                R.drawable.ic_topic_question_voice_open
            } else {
                R.drawable.ic_topic_question_voice_close
            }
        )
        if (!mCurState) {
            contentFragment?.stopVoice()
        }
    }

    override fun onDestroy() {
        // Hiding the overlay, unregistering from EventBus and removing the fragment sit inside one
        // try block, so super.onDestroy still runs if any of them throws. commitAllowingStateLoss
        // is used because the state may already be saved by now.
        try {
            if (binding.errorOverlayView.isShowing) {
                binding.errorOverlayView.hide()
            }
            EventBus.getDefault().unregister(this)
            contentFragment?.apply {
                val beginTransaction = supportFragmentManager.beginTransaction()
                beginTransaction.remove(this)
                beginTransaction.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return binding.clBaseStatusPage
    }

    override fun onBackPressed() {
        // super runs first and the homework jump after it, so both the back key and the back arrow
        // reach homeWorkBack.
        super.onBackPressed()
        homeWorkBack()
    }

    /**
     * @description 跳转业务详情
     */
    fun homeWorkBack() {
        // Jumps only for CAMERA_CORRECTION pages that carry a non-empty homework id.
        if (typeParams == MultiAskPageReference.CAMERA_CORRECTION.intValue() && !TextUtils.isEmpty(
                mHwId
            )
        ) {
            HomeWorkJumpUtils.jumpToHomeWorkDetail(mHwId)
        }
    }
}
