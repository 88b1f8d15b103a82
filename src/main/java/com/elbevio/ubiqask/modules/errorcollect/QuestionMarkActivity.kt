/*
 * Shows a photo with detected error marks, lets the user pick marked questions, and saves them
 * under a chosen subject. Mark data comes from the "data" intent extra and goes into
 * QuestionMarkViewModel. Observers on the view model's LiveData redraw the mark view, show or hide
 * the loading dialog, and open the subject dialog, whose choice is passed back to saveRecord.
 * Picking a mark plays a fly-and-bounce animation that updates the save button's count, and a
 * manual-marking screen adds locations through onActivityResult. Tourist users must log in first;
 * the pending request waits in nextTask until an EventBus login event runs it.
 */
package com.elbevio.ubiqask.modules.errorcollect

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnticipateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.base.BaseMainActivity
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.camera.domain.ErrorMarkBean
import com.elbevio.ubiqask.modules.camera.domain.ErrorMarkLocation
import com.elbevio.ubiqask.modules.errorcollect.domain.SubjectInfo
import com.elbevio.ubiqask.modules.errorcollect.ui.LoadingDialogFragment
import com.elbevio.ubiqask.modules.errorcollect.ui.SubjectChooseDialogFragment
import com.elbevio.ubiqask.modules.errorcollect.widget.ErrorMarkImageView
import com.elbevio.ubiqask.modules.errorcollect.widget.ErrorMarkLayout
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityErrorQuestionMarkBinding
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.topic.AskLogConstants
import com.elbevio.ubiqask.modules.utils.NormalJumpUtils
import com.evrirex.common.business.AppBll
import com.evrirex.common.login.LoginActionEvent
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.LoginEnter
import com.evrirex.common.util.StatusBarConfig
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.log.Loger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class QuestionMarkActivity : BaseMainActivity() {

    /**
     * Set in onCreate; the binding getter throws if it is read before then.
     */
    private var _binding: ActivityErrorQuestionMarkBinding? = null
    private val binding get() = _binding!!

    /**
     * Makes the pad-only hint popup appear at most once per activity instance.
     */
    private var hasShowPopup = false

    private val viewModel: QuestionMarkViewModel by viewModels()
    private var mSelectSubject: SubjectInfo? = null
    private var mLoadingDialog: LoadingDialogFragment? = null
    /**
     * Work deferred until a tourist has logged in as a real user; onLoginEvent runs it and then
     * clears it.
     */
    private var nextTask: Runnable? = null
    /**
     * Filled from the "isExample" intent extra in initParams.
     */
    private var isExample: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        _binding = ActivityErrorQuestionMarkBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Edge-to-edge drawing lets content run under the status and navigation bars, so the root
        // is padded by the system-bar insets.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        initParams()
        initView()

        // Paired with unregister in onDestroy; onLoginEvent receives login changes only while the
        // activity is registered.
        EventBus.getDefault().register(this)

        SensorsDataUtils.trackByShow("jz_mc_selectedmistake_pageloading", null)
    }

    override fun onDestroy() {
        // The popup is dismissed before the activity is torn down so its window does not outlive
        // the activity window.
        hidePopup()
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onStatusBarConfig(statusBarConfig: StatusBarConfig) {
        super.onStatusBarConfig(statusBarConfig)
        // Pad-supported pages get a grey status bar and phones a white one; the navigation bar is
        // white in both cases.
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(this)) {
            statusBarConfig.setStatusBarColor(R.color.COLOR_F3F3F6)
        } else {
            statusBarConfig.setStatusBarColor(R.color.COLOR_FFFFFF)
        }
        statusBarConfig.setEnableStatusBar(true)
        setNavigationColor(
            resources.getColor(
                R.color.COLOR_FFFFFF,
                theme
            )
        )
    }

    private fun initObserver() {
        // COMPLETE closes the screen, LOADING shows the loading dialog and IDLE hides it; any
        // other state is ignored.
        viewModel.loadState.observe(this) { state ->
            when (state) {
                MainDataState.COMPLETE -> {
                    finish()
                }
                MainDataState.LOADING -> {
                    showLocalLoadingView()
                }
                MainDataState.IDLE -> {
                    hideLoadingView()
                }
                else -> {}
            }
        }

        // A null or empty subject list opens no dialog, so the save click then has no visible
        // result.
        viewModel.subjectsLiveData.observe(this) { subjects ->
            if (!subjects.isNullOrEmpty()) {
                showSubjectDialog(subjects)
            }
        }

        // A null mark skips the redraw but still refreshes the button, which then shows zero and
        // stays disabled.
        viewModel.mErrorMarkLiveData.observe(this) { errorMark ->
            errorMark?.let { binding.errorMarkView.setData(it, false) }
            refreshNextUi()
        }
    }

    /**
     * Counts the selected locations of the current mark. For example, 3 selected out of 5 gives a
     * label formatted with 3 and an enabled button; missing data or locations counts as 0.
     */
    private fun refreshNextUi() {
        val count = viewModel.mErrorMarkLiveData.value?.locations?.count { it.isSelected }
            ?: 0
        if (count == 0) {
            binding.tvTakeQuestion.text = getString(R.string.btn_save_error_mark, count)
            binding.tvTakeQuestion.setBackgroundResource(R.drawable.shape_btn_round_style_disable)
            binding.tvTakeQuestion.isEnabled = false
        } else {
            binding.tvTakeQuestion.text = getString(R.string.btn_save_error_mark, count)
            binding.tvTakeQuestion.setBackgroundResource(R.drawable.shape_btn_round_style)
            binding.tvTakeQuestion.isEnabled = true
        }
    }

    var popupWindow: PopupWindow? = null
    private fun hidePopup() {
        if (popupWindow?.isShowing == true) {
            popupWindow?.dismiss()
            popupWindow = null
        }
    }
    /**
     * Shows a hint image above the anchor (isUp) or below it. The left edge is placed 130dp left
     * of the anchor's horizontal center; any exception is only logged.
     */
    private fun showPopup(anchor: View, isUp: Boolean) {
        try {
            val inflatedView = LayoutInflater.from(anchor.context).inflate(
                R.layout.popupwindow_error_mark_add,
                null
            )

            // The inflated layout root is cast to ImageView; if it were another view type the cast
            // would throw and the catch below would log it.
            if (isUp) {
                (inflatedView as ImageView).setImageResource(R.drawable.notice_error_mark_add)
            } else {
                (inflatedView as ImageView).setImageResource(R.drawable.notice_error_mark_add_down)
            }
            //构建PopupWindow
            popupWindow = PopupWindow(inflatedView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
            // These are the anchor's screen coordinates; with NO_GRAVITY, showAtLocation treats x
            // and y as absolute screen positions.
            val location = IntArray(2)
            anchor.getLocationOnScreen(location)
            val left = location[0]
            val top = location[1]
            if (isUp) {
                // A zero measure spec is UNSPECIFIED, so measuredHeight is the image's natural
                // height before it is shown, which is needed to sit it just above the anchor.
                inflatedView.measure(0, 0)
                val popupHeight = inflatedView.measuredHeight
                popupWindow?.showAtLocation(
                    anchor,
                    Gravity.NO_GRAVITY,
                    left + anchor.width / 2 - XesDensityUtils.dp2px(130f),
                    top - popupHeight
                )
            } else {
                popupWindow?.showAtLocation(
                    anchor,
                    Gravity.NO_GRAVITY,
                    left + anchor.width / 2 - XesDensityUtils.dp2px(130f),
                    top + anchor.height
                )
            }
            popupWindow?.isOutsideTouchable = false
            popupWindow?.isFocusable = false
            popupWindow?.isTouchable = false
            popupWindow?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        } catch (e: Exception) {
            Loger.e(TAG, "showPopup error: ${e.message}")
        }
    }

    private fun initView() {
        binding.ivBack.setOnClickListener { view ->
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        // A tourist is sent to login and the subject request is stored, to be replayed by
        // onLoginEvent after a non-tourist login; other users request subjects at once.
        binding.tvTakeQuestion.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                if (AppBll.getInstance().isTouristLogin) {
                    nextTask = Runnable {
                        viewModel.requestSubjects()
                    }
                    LoginEnter.openLoginByTourist(
                        this@QuestionMarkActivity,
                        false,
                        "游客退出并登录"
                    )
                } else {
                    viewModel.requestSubjects()
                }
            }
        })

        // Passes the cleaned image URL, then the raw URL (each skipped if null), plus the current
        // original-image flag. The result returns through onActivityResult with
        // REQUEST_CODE_MANUALLY_MARK, and nothing happens when no mark data is loaded.
        binding.ivMarkSelf.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                val imgList = arrayListOf<String>()
                viewModel.mErrorMarkLiveData.value?.let {
                    it.cleanImgUrl?.let { url -> imgList.add(url) }
                    it.imgUrl?.let { url -> imgList.add(url) }
                    NormalJumpUtils.jumpToManuallyMarkSuccess(
                        this@QuestionMarkActivity,
                        REQUEST_CODE_MANUALLY_MARK,
                        imgList,
                        it.isOriginImage
                    )
                }
            }
        })

        // One listener instance serves both the text and its container, so either view toggles the
        // same image mode.
        val switchImageListener: OnUnDoubleClickListener = object : OnUnDoubleClickListener(
            100
        ) {
            override fun onUnDoubleClick(v: View) {
                switchSrcImage(!binding.errorMarkView.isOriginalImage())
            }
        }
        binding.srcTv.setOnClickListener(switchImageListener)
        // srcLL is nullable, so the listener is attached only when the inflated layout contains
        // it.
        binding.srcLL?.setOnClickListener(switchImageListener)

        binding.errorMarkView.setOnErrorMarkClickListener(object : ErrorMarkLayout.OnErrorMarkHandleListener{
            override fun onItemChanged(
                item: ErrorMarkLocation,
                errorMarkImageView: ErrorMarkImageView
            ) {
                // Selecting a mark plays the fly animation and then the bounce; the button count
                // updates when the bounce starts, so the number changes as the dot arrives.
                // Deselecting refreshes at once.
                if (item.isSelected) {
                    hidePopup()
                    val flyAnimator = createAddToCartAnimator(errorMarkImageView, binding.tvTakeQuestion)
                    val bounceAnimator = createCartBounceAnimator(binding.tvTakeQuestion)
                    val set = AnimatorSet()
                    set.playSequentially(flyAnimator, bounceAnimator)
                    set.start()
                } else {
                    hidePopup()
                    refreshNextUi()
                }
            }

            override fun onFirstRectAdded(
                itemView: View,
                isUp: Boolean
            ) {
                // The hint appears only on pad-supported pages, and only for the first rectangle
                // ever added.
                if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(this@QuestionMarkActivity) && !hasShowPopup) {
                    showPopup(itemView, isUp)
                    hasShowPopup = true
                }
            }
        })

        // Starts in processed-image mode; switchSrcImage later flips this flag along with the view
        // and its label.
        viewModel.mErrorMarkLiveData.value?.isOriginImage = false

        initObserver()
    }

    /**
     * Keeps the view's image mode, the toggle label and the bean's isOriginImage in step; the flag
     * is later handed to manual marking.
     */
    private fun switchSrcImage(isSrcImage: Boolean) {
        if (isSrcImage) {
            binding.errorMarkView.setImageType(true)
            binding.srcTv.setText(R.string.btn_close_origin_image)
            viewModel.mErrorMarkLiveData.value?.isOriginImage = true
        } else {
            binding.errorMarkView.setImageType(false)
            binding.srcTv.setText(R.string.btn_show_origin_image)
            viewModel.mErrorMarkLiveData.value?.isOriginImage = false
        }
    }

    /**
     * Builds a 24dp dot that flies from the tapped mark's center to the save button and removes
     * itself when finished.
     */
    private fun createAddToCartAnimator(fromView: View, toView: View): AnimatorSet {
        val fromLocation = IntArray(2)
        val toLocation = IntArray(2)
        fromView.getLocationOnScreen(fromLocation)
        toView.getLocationOnScreen(toLocation)

        // The 12dp subtraction centers the 24dp dot on the mark; for example, a mark at x=100 and
        // 200px wide starts at 200px minus 12dp.
        val startX = fromLocation[0].toFloat() + fromView.width / 2 - XesDensityUtils.dp2px(12f)
        val startY = fromLocation[1].toFloat() + fromView.height / 2 - XesDensityUtils.dp2px(12f)

        // On pads the dot lands at the button's center. On phones it lands at width minus
        // min(width/2, 60dp): with a 300px button and 60dp = 180px, the offset is 300 - 150 = 150.
        val offsetX = if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(this)) {
            toView.width / 2
        } else {
            toView.width - minOf(toView.width / 2, XesDensityUtils.dp2px(60f))
        }
        val endX = toLocation[0] + offsetX.toFloat()
        val endY = toLocation[1].toFloat() + toView.height / 2

        val flyView = ImageView(fromView.context)
        flyView.layoutParams = ViewGroup.LayoutParams(XesDensityUtils.dp2px(24f), XesDensityUtils.dp2px(24f))
        flyView.setBackgroundResource(R.drawable.bg_shape_oval_615def)
        // Adding the dot to the root lets it draw over the content; onAnimationEnd removes it, and
        // a cancelled animation also reaches onAnimationEnd.
        binding.root.addView(flyView)

        val animatorX = ValueAnimator.ofFloat(startX, endX).apply {
            duration = 600
            interpolator = AccelerateInterpolator()
            addUpdateListener {
                flyView.x = it.animatedValue as Float
            }
        }

        val animatorY = ValueAnimator.ofFloat(startY, endY).apply {
            duration = 600
            // X accelerates while Y first pulls back under a tension-2 anticipation, so the dot
            // travels along a curve instead of a straight line.
            interpolator = AnticipateInterpolator(2f)
            addUpdateListener {
                flyView.y = it.animatedValue as Float
            }
        }

        return AnimatorSet().apply {
            playTogether(animatorX, animatorY)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }
                override fun onAnimationEnd(animation: Animator) {
                    binding.root.removeView(flyView)
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
        }
    }

    /**
     * Pulses the button's scale 1 → 1.1 → 1 over 200ms; the count is refreshed when the pulse
     * starts.
     */
    private fun createCartBounceAnimator(cartView: View): AnimatorSet {
        val scaleX = ObjectAnimator.ofFloat(cartView, "scaleX", 1f, 1.1f, 1f)
        val scaleY = ObjectAnimator.ofFloat(cartView, "scaleY", 1f, 1.1f, 1f)

        return AnimatorSet().apply {
            duration = 200
            interpolator = OvershootInterpolator()
            playTogether(scaleX, scaleY)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    refreshNextUi()
                }

                override fun onAnimationEnd(animation: Animator) {

                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
        }
    }

    private fun initParams() {
        // Only the first bean of the list is used; a missing or empty list leaves the view model
        // without mark data.
        val info = intent.getSerializableExtra("data") as? ArrayList<ErrorMarkBean>
        isExample = intent.getBooleanExtra("isExample", false)
        if (info != null && info.isNotEmpty()) {
            viewModel.initParams(info[0])
        }
    }

    /**
     * 显示学科选择对话框
     */
    private fun showSubjectDialog(subjectList: List<SubjectInfo>) {
        // On a subject choice, the record is saved and the save click is tracked with the
        // subject's tracking name.
        val dialog = SubjectChooseDialogFragment.newInstance(subjectList) { selectedSubject ->
            mSelectSubject = selectedSubject
            viewModel.saveRecord(this, selectedSubject)

            val popJson = JSONObject()
            popJson.put("subject", AskLogConstants.getTrackSubject(selectedSubject.id))
            SensorsDataUtils.trackByShow("jz_mc_selectedmistake_save_click", popJson)
        }
        val ft = supportFragmentManager.beginTransaction()
        ft.add(dialog, "subject_choose_dialog")
        // commitAllowingStateLoss lets the dialog be added even after the activity state is saved,
        // at the cost of the dialog not being restored.
        ft.commitAllowingStateLoss()
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding {
        return binding.clBaseStatusPage
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // On success, the returned location is appended to the current mark's list and the view is
        // redrawn using that location's image mode.
        if (RESULT_OK == resultCode && requestCode == REQUEST_CODE_MANUALLY_MARK) {
            val result = data?.getSerializableExtra("result") as ErrorMarkLocation?
            Loger.d(TAG, "onActivityResult: result=$result")
            if (result != null) {
                viewModel.mErrorMarkLiveData.value?.locations?.add(result)
                viewModel.mErrorMarkLiveData.value?.let {
                    binding.errorMarkView.setData(it, result.isOriginImage ?: false, true)
                    refreshNextUi()
                }
            }
        } else if (RESULT_CANCELED == resultCode && requestCode == REQUEST_CODE_MANUALLY_MARK) {
            Loger.d(TAG, "onActivityResult: 用户取消了手动标记")
            // On cancel, the manual screen may return its last image mode. The fallback is the
            // current flag, and false when there is no result intent or no mark data.
            val isOriginImage = data?.getBooleanExtra("isOriginImage", viewModel.mErrorMarkLiveData.value?.isOriginImage ?: false) ?: false
            viewModel.mErrorMarkLiveData.value?.isOriginImage = isOriginImage
            viewModel.mErrorMarkLiveData.value?.let {
                binding.errorMarkView.setData(it, isOriginImage, false)
                refreshNextUi()
            }
        }
    }

    fun showLocalLoadingView() {
        // The boolean is true on non-pad pages and false on pad-supported ones.
        mLoadingDialog = LoadingDialogFragment.show(supportFragmentManager, !PadAdapterUtils.getPadAdapterRules().isPageSupportPad(this))
    }

    fun hideLoadingView() {
        mLoadingDialog?.dismiss()
        mLoadingDialog = null
    }

    override fun retryMainData() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginActionEvent?) {
        // A pending task runs only after a full, non-tourist login, and is cleared so it runs
        // once.
        if (event == null) {
            return
        }

        Loger.d(TAG, "登录发生改变.")
        if (event.isAlreadyLogin && !AppBll.getInstance().isTouristLogin) {
            nextTask?.run()
            nextTask = null
        }
    }

    companion object {
        const val TAG = "QuestionMarkActivity"
        /**
         * Must match the request code passed to jumpToManuallyMarkSuccess so onActivityResult can
         * recognise the result.
         */
        const val REQUEST_CODE_MANUALLY_MARK = 1001
    }
}
