/*
 * Shows a photographed page of several boxed questions at the top, with a draggable bottom sheet
 * below holding a MultiQuestionsDetailFragment for the chosen question. onCreate registers with
 * EventBus, sets up the view model with the page type, then runs initParams, initView and initData
 * in that order. The view model is the shared hub: its load state, loading step, selected index
 * and sheet-state LiveData drive the photo view and the sheet behavior. Box taps and sheet slides
 * write back into those same LiveData. The sheet callback is attached in a posted runnable after
 * layout, and onDestroy removes it again and unregisters from EventBus.
 */
package com.elbevio.ubiqask.modules.newtopic.prepare

import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.elbevio.ubiqask.modules.base.BaseMainActivity
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.domain.MultiAskPageReference
import com.elbevio.ubiqask.modules.main.home.homework.utils.HomeWorkJumpUtils
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityPhotoMultiQuestionsDetailBinding
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.MultiQuestionsBean
import com.elbevio.ubiqask.modules.newtopic.prepare.bean.QuestionBoxDetailBean
import com.elbevio.ubiqask.modules.newtopic.prepare.fragment.MultiQuestionsDetailFragment
import com.elbevio.ubiqask.modules.newtopic.prepare.view.IMultiQuestionDetailView
import com.elbevio.ubiqask.modules.newtopic.prepare.viewmodel.LabLinkageViewModel
import com.elbevio.ubiqask.modules.newtopic.prepare.viewmodel.MultiQuestionsDetailViewModel
import com.elbevio.ubiqask.modules.newtopic.prepare.widget.BoxMarkView
import com.elbevio.ubiqask.modules.newtopic.prepare.widget.MultiQuestionBoxLayout
import com.elbevio.ubiqask.modules.newtopic.utils.UserConfigBll
import com.elbevio.ubiqask.modules.topic.widget.input.ClassroomTextInputPanelView
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.lib.frameutils.os.keyboard.SoftKeyBoardUtils
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.log.Loger

import org.greenrobot.eventbus.EventBus

/**
 * 支持多题的题目详情页面
 *
 * @param type 来源，值为[com.elbevio.ubiqask.modules.domain.MultiAskPageReference.intValue]
 */
class PhotoMultiQuestionsDetailActivity : BaseMainActivity() {
    companion object {
        val TAG: String = PhotoMultiQuestionsDetailActivity::class.java.simpleName
    }

    lateinit var binding: ActivityPhotoMultiQuestionsDetailBinding
    /**
     * Either created fresh on first start or looked up from the fragment manager after recreation,
     * so it can be null when that lookup finds nothing; every use checks for null first.
     */
    var contentFragment: MultiQuestionsDetailFragment? = null

    /**
     * Stays null until the posted runnable in initBottomSheetBehavior runs; kept so onDestroy can
     * detach the same instance.
     */
    private var bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback? = null

    /**
     * Read once from the intent and passed unchanged to requestData, both on the first load and on
     * retry.
     */
    private val uriParams: String? by lazy {
        intent.getStringExtra("uri")
    }
    /**
     * Filled by initParams from saved state when present, otherwise from the intent.
     */
    private var imageIdParams: String? = null

    /**
     * Falls back to UNKNOWN's int value when the intent carries no "type" extra.
     */
    private val typeParams: Int by lazy {
        intent.getIntExtra("type", MultiAskPageReference.UNKNOWN.intValue())
    }

    /**
     * Holds the sheet's y from getLocationOnScreen, refreshed on every state change, slide and the
     * initial post. The selected-index observer re-sends it to the photo view.
     */
    var bootomSheetBottomPx = 0

    private var mHwId: String? = null

    /**
     * ViewModelProvider(this) scopes the view model to this activity, so it survives configuration
     * changes and is shared by every observer registered here.
     */
    val mMultiQuestionViewModel : MultiQuestionsDetailViewModel by lazy {
        ViewModelProvider(this).get(MultiQuestionsDetailViewModel::class.java)
    }

    private val mLabLinkageViewModel: LabLinkageViewModel by lazy {
        ViewModelProvider(this).get(LabLinkageViewModel::class.java)
    }

    /**
     * Nullable because findViewById yields null when the layout has no view with this id; used
     * only to clear input focus when the sheet collapses.
     */
    val mWidgetInputPanel: ClassroomTextInputPanelView? by lazy {
        findViewById(R.id.widgetInputPanel)
    }

    /**
     * Reads binding, so it must not be touched before onCreate has inflated the layout.
     */
    val mBottomSheetBehavior: BottomSheetBehavior<LinearLayout> by lazy {
        BottomSheetBehavior.from(binding.bottomSheet)
    }

    /**
     * 140dp in pixels, used both as the sheet's peek height and as the amount taken off the window
     * height for the photo's initial visible area.
     */
    private val mPeekHeight = XesDensityUtils.dp2px(140f)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)

        binding = ActivityPhotoMultiQuestionsDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        UbiqStatusBarUtils.setTransparentStatusBar(window, true)

        // 让布局填充状态栏和导航栏
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val keyboardInsets = insets.getInsets(WindowInsetsCompat.Type.ime())

            // 根布局不设置padding，内容延伸到系统栏下方
            v.setPadding(
                0,
                0,
                0,
                0
            )
            // Returning the insets unconsumed lets child views still receive and apply them.
            insets
        }

        // Must run before initParams, which calls onRestoreInstantState and assigns mHwId and
        // mHwExpireTime on this view model.
        mMultiQuestionViewModel.init(false, typeParams)

        initParams(savedInstanceState)
        initView(savedInstanceState)
        initData(savedInstanceState)
    }

    override fun onBackPressed() {
        // May open the homework detail page before the default back handling closes this activity.
        homeWorkBack()
        super.onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The view model writes its own state into the same bundle that initParams reads on
        // recreation.
        mMultiQuestionViewModel.onSaveInstanceState(outState)
    }

    /**
     * 初始化参数
     */
    private fun initParams(savedInstanceState: Bundle?) {
        var hwExpireTime: String? = null
        if (savedInstanceState != null) {
            imageIdParams = savedInstanceState.getString("imageId")
            mHwId = savedInstanceState.getString("HwId")
            hwExpireTime = savedInstanceState.getString("HwExpireTime")
        }
        // Saved values win; if no saved imageId exists, all three values are re-read from the
        // intent, replacing any saved HwId as well. Otherwise the view model restores its own
        // state.
        if(TextUtils.isEmpty(imageIdParams)){
            imageIdParams = intent.getStringExtra("imageId")
            mHwId = intent.getStringExtra("HwId")
            hwExpireTime = intent.getStringExtra("HwExpireTime")
        }else{
            // 状态恢复
            mMultiQuestionViewModel.onRestoreInstantState()
        }

        mMultiQuestionViewModel.mHwId = mHwId
        mMultiQuestionViewModel.mHwExpireTime = hwExpireTime

        // 参数非法，结束界面
        if (typeParams == 0) {
            // finish only schedules closing; onCreate still goes on to run initView and initData.
            finish()
        }
    }


    /**
     * 初始化页面
     */
    private fun initView(savedInstanceState: Bundle?) {
        // Set up first; its posted runnables run after layout, by which time contentFragment has
        // been assigned below.
        initBottomSheetBehavior()

        setAutoPlayTtsState()
        binding.ivBack.setOnClickListener {
            // Same homework jump as system back, then close.
            homeWorkBack()
            finish()
        }

        binding.ivVoice.setOnClickListener {
            setAutoPlayTts()
        }

        // On recreation the fragment manager restores the old fragment itself; adding another
        // would stack two copies. In that case contentFragment is looked up from the fragment
        // manager instead.
        if (savedInstanceState == null) {
            // 内容显示的Fragment
            contentFragment = MultiQuestionsDetailFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("fullScreen", false)
                    putString("psId", intent.getStringExtra("psId"))
                    putString("questionId", intent.getStringExtra("questionId"))
                    putInt("subject", intent.getIntExtra("subject", -1))
                    putString("sessionId", intent.getStringExtra("sessionId"))
                    // Note the fallback here is 0, unlike typeParams, which falls back to
                    // UNKNOWN's value.
                    putInt("type", intent.getIntExtra("type", 0))
                    putString("sourceId", intent.getStringExtra("sourceId"))
                }
            }
            supportFragmentManager.beginTransaction().apply {
                // commitAllowingStateLoss avoids an exception if state has already been saved when
                // this runs.
                add(R.id.fl_main_content, contentFragment!!)
            }.commitAllowingStateLoss()
        } else {
            // as? gives null when the container holds no fragment or one of another type.
            contentFragment = supportFragmentManager.findFragmentById(R.id.fl_main_content) as? MultiQuestionsDetailFragment
        }

        binding.viewMultiQuestionHeaderInclude.ivQuestionPhoto.setOnErrorMarkClickListener(object :
            MultiQuestionBoxLayout.OnMarkHandleListener {
            // Only selection events act; deselection is ignored. The first selection with no index
            // yet moves the step to STEP_FULL_AND_START, which makes the sheet draggable.
            override fun onItemChanged(location: QuestionBoxDetailBean, view: BoxMarkView) {
                if (location.isSelected) {
                    if (mMultiQuestionViewModel.currentSelectIndexLD.value == null) {
                        mMultiQuestionViewModel.loadingStep.value =
                            MultiQuestionsDetailViewModel.STEP_FULL_AND_START
                    }
                    mMultiQuestionViewModel.currentSelectIndexLD.value = location.index
                    // A fresh timestamp always changes the value, so its observer fires even when
                    // the same box is tapped twice, opening the sheet.
                    mMultiQuestionViewModel.userSelectIndex.value = System.currentTimeMillis()
                }
            }

            override fun onFirstRectAdded(view: View, value: Boolean) {
            }
        })

        // API 30+ takes the full window bounds. Older versions add the visible frame's top to
        // displayMetrics height, e.g. 2340 + 80 = 2420; minus a 420px peek, the photo starts with
        // 2000px visible.
        val realHeight = if (Build.VERSION.SDK_INT >= 30) {
            windowManager.currentWindowMetrics.bounds.height()
        } else {
            val decorView = window.decorView
            val rect = Rect()
            decorView.getWindowVisibleDisplayFrame(rect)
            resources.displayMetrics.heightPixels + rect.top
        }
        binding.viewMultiQuestionHeaderInclude.ivQuestionPhoto.setInitVisibleHeight(realHeight - mPeekHeight)

        binding.viewMultiQuestionHeaderInclude.ivQuestionPhoto.setPadStyle(false)
        initObserver()

    }

    override fun onShowErrorView() {
        super.onShowErrorView()

        binding.viewErrorBg.visibility = View.VISIBLE
    }

    override fun onHideErrorView() {
        super.onHideErrorView()

        binding.viewErrorBg.visibility = View.GONE
    }

    /**
     * 初始化观察者
     */
    private fun initObserver() {
        // Error, upload error and empty all hide loading. Empty shows the error dialog; the other
        // two show the retryable error view.
        mMultiQuestionViewModel.loadState.observe(this) { value: MainDataState ->
            if (value == MainDataState.ERROR || value == MainDataState.UPLOAD_ERROR || value == MainDataState.EMPTY) {
                onHideLoadingView()
                if (value == MainDataState.EMPTY) {
                    showErrorDialog()
                } else {
                    onShowErrorView()
                }
                // 需要显示错误视图，停止扫描动画
                binding.viewMultiQuestionHeaderInclude.ivQuestionPhoto.hideScanAnim(true)

            } else if (value == MainDataState.LOADING) {
                getBasePageStatusViewBinding()?.layoutLoadingDialog?.visibility = View.VISIBLE
                onHideErrorView()
            } else if (value == MainDataState.SUCCESS) {
                onHideLoadingView()
                onHideErrorView()
                getBasePageStatusViewBinding()?.layoutLoadingDialog?.visibility = View.GONE
            }
        }

        // Null emissions are ignored, so the photo keeps its last data.
        mMultiQuestionViewModel.multiQuestionsBeanLiveData.observe(this) { multiQuestionBean: MultiQuestionsBean? ->
            multiQuestionBean?.let {
                binding.viewMultiQuestionHeaderInclude.ivQuestionPhoto.setData(
                    it,
                    mMultiQuestionViewModel
                )
            }
        }

        mMultiQuestionViewModel.loadingStep.observe(this) { loadStep: Int? ->
            Loger.d(TAG, "loadingStep: $loadStep")
            // Sheet dragging per step: STEP_PART and STEP_FULL allow it unless isCalc is set,
            // STEP_FULL_AND_START always allows it, and STEP_FULL_ORAL, STEP_BOXED and any other
            // value lock it.
            when (loadStep) {
                MultiQuestionsDetailViewModel.STEP_PART,
                -> {
                    mBottomSheetBehavior.isDraggable = !mMultiQuestionViewModel.isCalc
                }

                MultiQuestionsDetailViewModel.STEP_FULL,
                -> {
                    mBottomSheetBehavior.isDraggable = !mMultiQuestionViewModel.isCalc
                }

                MultiQuestionsDetailViewModel.STEP_FULL_ORAL,
                -> {
                    mBottomSheetBehavior.isDraggable = false
                }

                MultiQuestionsDetailViewModel.STEP_FULL_AND_START,
                -> {
                    mBottomSheetBehavior.isDraggable = !false
                }

                MultiQuestionsDetailViewModel.STEP_BOXED,
                -> {
                    // Once questions are boxed, the photo's loading overlay is hidden.
                    binding.viewMultiQuestionHeaderInclude.ivQuestionPhoto.setLoadingVisible(false)

                    mBottomSheetBehavior.isDraggable = false
                }

                else -> {
                    mBottomSheetBehavior.isDraggable = false
                }
            }
        }

        mMultiQuestionViewModel.currentSelectIndexLD.observe(this) { index: Int ->
            val bean = mMultiQuestionViewModel.multiQuestionsBeanLiveData.value
            // Leaves without effect when no data is loaded yet or the entry is null.
            val qBean = bean?.questionDetailBeanList?.get(index) ?: return@observe
            qBean.location?.let { binding.viewMultiQuestionHeaderInclude.ivQuestionPhoto.selectOnlyIndex(qBean.location) }

            // The flag is true unless the last sheet state is 3, which is
            // BottomSheetBehavior.STATE_EXPANDED.
            binding.viewMultiQuestionHeaderInclude.ivQuestionPhoto.onVisibleBottomStatusChange(
                bootomSheetBottomPx,
                mMultiQuestionViewModel.bottomSheetCurState.value != 3
            )
        }
        mMultiQuestionViewModel.userSelectIndex.observe(this) { index: Long ->
            if (mBottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED && mBottomSheetBehavior.state != BottomSheetBehavior.STATE_HALF_EXPANDED) {
                mBottomSheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
            }
        }
    }

    /**
     * 初始化数据
     */
    private fun initData(savedInstanceState: Bundle?) {
        // 请求数据
        mMultiQuestionViewModel.requestData(uriParams, imageIdParams)
    }

    /**
     * 重试获取题目
     */
    override fun retryMainData() {
        onHideErrorView()
        // Repeats the same request as initData with the original parameters.
        mMultiQuestionViewModel.requestData(uriParams, imageIdParams)
    }

    /**
     * 展示错误窗口
     */
    private fun showErrorDialog() {
        // Dismissing the dialog always triggers correctAgain on the view model.
        binding.errorView.setOnDismissListener {
            mMultiQuestionViewModel.correctAgain(this@PhotoMultiQuestionsDetailActivity)
        }
        if (mMultiQuestionViewModel.isCorrection) {
            // Type 1 when the view model is in correction mode, 2 otherwise.
            binding.errorView.setErrorType(1)
        } else {
            binding.errorView.setErrorType(2)
        }
        binding.errorView.show()
    }

    /**
     * 设置讲解的开关状态
     */
    private fun setAutoPlayTtsState() {
        // Icon reflects the stored preference when the page opens.
        binding.ivVoice.setImageResource(
            if (UserConfigBll.getInstance().isClassroomTtsEnableInPrepared)
                R.drawable.ic_topic_question_voice_open
            else
                R.drawable.ic_topic_question_voice_close
        )
    }


    /**
     * 设置讲解的开关状态
     */
    private fun setAutoPlayTts() {
        // 切换开关
        val enable = !UserConfigBll.getInstance().isClassroomTtsEnableInPrepared
        // The toggled value is stored back in UserConfigBll. Turning it off also stops the
        // fragment's voice; turning it on starts nothing.
        UserConfigBll.getInstance().isClassroomTtsEnableInPrepared = enable
        binding.ivVoice.setImageResource(
            if (enable)
                R.drawable.ic_topic_question_voice_open
            else
                R.drawable.ic_topic_question_voice_close
        )
        if (!enable && contentFragment != null) {
            contentFragment!!.stopVoice()
        }
    }

    private fun initBottomSheetBehavior() {
        // 设置初始折叠高度
        mBottomSheetBehavior.setPeekHeight(mPeekHeight)

        // 设置半展开状态的比例 (0.0 到 1.0)
        mBottomSheetBehavior.halfExpandedRatio = 0.7f

        // 设置展开状态时的边距偏移
        mBottomSheetBehavior.expandedOffset = XesDensityUtils.dp2px(100f)

        // 禁用填充到内容 - 这样可以支持半展开状态
        mBottomSheetBehavior.setFitToContents(false)

        // 设置初始状态为折叠
        mBottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        // Seeds the view model before any callback exists, so readers of bottomSheetCurState see
        // collapsed from the start.
        mMultiQuestionViewModel.bottomSheetCurState.value = mBottomSheetBehavior.state
        val activity = this
        // Deferred until bottomSheet has been laid out, so screen positions read in the callback
        // are real.
        binding.bottomSheet.post(Runnable {
            activity.bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
                // Kept on the callback object and reused across slides.
                var newSelectIndex = 0

                override fun onStateChanged(bottomSheet: View, @BottomSheetBehavior.State newState: Int) {
                    // Every state, including dragging and settling, is published before the early
                    // return below.
                    mMultiQuestionViewModel.bottomSheetCurState.value = newState
                    when(newState){
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            // 已折叠
                            if (activity.contentFragment != null) {
                                (activity.contentFragment as IMultiQuestionDetailView).hideBottomView()
                            }
                        }
                        BottomSheetBehavior.STATE_HALF_EXPANDED, BottomSheetBehavior.STATE_EXPANDED -> {
                            // 半展开或全展开状态
                            if (activity.contentFragment != null) {
                                (activity.contentFragment as IMultiQuestionDetailView).showBottomView()
                            }
                        }
                    }
                    val location = IntArray(2)
                    bottomSheet.getLocationOnScreen(location)
                    val y = location[1]
                    bootomSheetBottomPx = y
                    Loger.d(TAG, "BottomSheetCallback onStateChanged: $newState")
                    // Only settled states update the photo's visible area; onSlide covers the
                    // motion in between.
                    if(newState == BottomSheetBehavior.STATE_DRAGGING || newState == BottomSheetBehavior.STATE_SETTLING) {
                        // 拖动中或动画中不处理
                        return
                    }
                    binding.viewMultiQuestionHeaderInclude.ivQuestionPhoto.onVisibleBottomStatusChange(
                        y,
                        newState != BottomSheetBehavior.STATE_EXPANDED
                    )
                    // Collapsing hides the keyboard and clears focus in the input panel.
                    if(newState == BottomSheetBehavior.STATE_COLLAPSED){
                        SoftKeyBoardUtils.hideSoftInput(activity)
                        mWidgetInputPanel?.clearInputFocus()
                    }
                }

                override fun onSlide(bottomSheet: View, slideOffset: Float) {
                    // The first slide while at STEP_FULL or STEP_PART promotes the step to
                    // STEP_FULL_AND_START. Since the step then changes, this block runs once per
                    // load.
                    if(mMultiQuestionViewModel.loadingStep.value == MultiQuestionsDetailViewModel.STEP_FULL
                        || mMultiQuestionViewModel.loadingStep.value == MultiQuestionsDetailViewModel.STEP_PART){
                        mMultiQuestionViewModel.loadingStep.value = MultiQuestionsDetailViewModel.STEP_FULL_AND_START
                        var index = mMultiQuestionViewModel.currentSelectIndexLD.value
                        // With no index or index 0, picks the first question not still loading,
                        // e.g. items 0 and 1 loading, 2 loaded gives 2. If all are loading it
                        // stays 0. Any other index is kept.
                        if(index == null || index == 0){
                            // 默认选中已加载的第一个
                            newSelectIndex = 0
                            val topicBean = mMultiQuestionViewModel.multiQuestionsBeanLiveData.value
                            topicBean?.questionDetailBeanList?.run {
                                val size = size
                                for (i in 0 until size) {
                                    val questionDetailBean = get(i)
                                    if (!questionDetailBean.isLoading) {
                                        newSelectIndex = i
                                        break
                                    }
                                }
                            }
                            index = newSelectIndex
                        }
                        // Setting this triggers the selected-index observer, which highlights the
                        // box.
                        mMultiQuestionViewModel.currentSelectIndexLD.value = index
                    }

                    val location = IntArray(2)
                    bottomSheet.getLocationOnScreen(location)
                    val y = location[1]
                    bootomSheetBottomPx = y
                    Loger.d(TAG, "BottomSheetCallback onSlide: $slideOffset $y px")
                    // Feeds the photo the sheet position continuously while it moves.
                    binding.viewMultiQuestionHeaderInclude.ivQuestionPhoto.onVisibleBottomChange(y)
                }
            }

            mBottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback!!)
            // Queued behind the first post, so it runs after the callback is attached and gives
            // the photo an initial position without waiting for a slide.
            binding.bottomSheet.post(Runnable {
                initTouchHelper()

                val location = IntArray(2)
                binding.bottomSheet.getLocationOnScreen(location)
                val y = location[1]
                bootomSheetBottomPx = y
                Loger.d(TAG, "BottomSheetCallback onSlide:  $y px")
                binding.viewMultiQuestionHeaderInclude.ivQuestionPhoto.onVisibleBottomChange(y)
            })

            // 监听状态变化
            mMultiQuestionViewModel.bottomSheetLetState.observe(activity) {
                // Lets the view model drive the sheet state; observed with this activity as
                // lifecycle owner.
                mBottomSheetBehavior.setState(it)
            }
        })
    }

    /**
     * Does nothing when contentFragment is null; failures from the container lookup are caught and
     * logged.
     */
    private fun initTouchHelper() {
        contentFragment?.let { fragment ->
            try {
                // 获取BottomSheetAwareContainer并设置BottomSheetBehavior
                val container = fragment.getBottomSheetAwareContainer()
                container.setBottomSheetBehavior(mBottomSheetBehavior)
                Loger.d(TAG, "BottomSheetAwareContainer initialized successfully")
            } catch (e: Exception) {
                Loger.e(TAG, "Failed to initialize BottomSheetAwareContainer: ${e.message}")
            }
        }
    }

    /**
     * Public entry for collapsing; a no-op when the sheet is already collapsed.
     */
    fun collapseBottomSheet() {
        if(mBottomSheetBehavior.state != BottomSheetBehavior.STATE_COLLAPSED) {
            mBottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    override fun onDestroy() {
        // Errors in cleanup are printed but not rethrown, so super.onDestroy always runs.
        try {
            // Skipped when the posted runnable never ran and no callback was created.
            bottomSheetCallback?.let { mBottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback!!) }
            EventBus.getDefault().unregister(this)
            val fragment = contentFragment
            if (fragment != null) {
                val ft = supportFragmentManager.beginTransaction()
                ft.remove(fragment)
                ft.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding {
        // Gives the base class the status page views; the load-state observer toggles their
        // loading dialog.
        return binding.clBaseStatusPage
    }

    /**
     * Called from both the back arrow and system back.
     */
    fun homeWorkBack(){
        // 纠错页面离开时跳转作业详情
        if (this.typeParams == MultiAskPageReference.CAMERA_CORRECTION.intValue() && !TextUtils.isEmpty(mHwId)) {
            HomeWorkJumpUtils.jumpToHomeWorkDetail(mHwId)
        }
    }
}
