/*
 * Runs the student main screen: a full-screen desktop with an animated PAG background, an avatar
 * PAG, a blackboard web view, speech-recognition and speech-playback subtitles, a captured-photo
 * stack and a task list, with content pages pushed as fragments into the fl_popup container.
 * onCreate builds the views, wires the LiveData observers and creates the TaskFragmentManager,
 * restoring the task IDs saved in onSaveInstanceState, and then either runs initData or waits for
 * the privacy-agreement fragment to be confirmed. A recursive fragment-lifecycle callback keeps
 * re-running checkTopFragment, which picks the foreground content page, pauses the background and
 * avatar animations while any page covers the desktop and resumes them when the last page closes.
 * EventBus handlers refresh the nickname and avatar, and onStart/onStop resume or pause TTS and
 * report foreground and background changes through AppStatusReportService.
 */
package com.elbevio.studentclaw.main

import android.content.ComponentCallbacks2
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.elbevio.studentclaw.common.AppStatusReportService
import com.elbevio.studentclaw.common.WebConstants
import com.elbevio.studentclaw.common.input.ClawNormalInputConfig
import com.elbevio.studentclaw.common.input.ClawNormalInputViewManager
import com.elbevio.studentclaw.common.timer.ClawTimerTaskManager
import com.elbevio.studentclaw.common.tts.ClawTtsTaskManager
import com.elbevio.studentclaw.common.utils.ClawTimeLoger
import com.elbevio.studentclaw.common.utils.MainPageUtils
import com.elbevio.studentclaw.common.utils.PageScreenshotHelper
import com.elbevio.studentclaw.common.web.ClawWebViewViewModel
import com.elbevio.studentclaw.common.widget.FlyToTargetAnimator
import com.elbevio.studentclaw.mine.view.ClawPrivacyAgreementFragment
import com.elbevio.studentclaw.taskmanager.manager.TaskFragmentManager
import com.elbevio.studentclaw.taskmanager.manager.TaskFragmentManagerProvider
import com.elbevio.studentclaw.taskmanager.model.TaskItemBean
import com.elbevio.studentclaw.taskmanager.model.TaskPageType
import com.elbevio.studentclaw.taskmanager.widget.TaskListWidget
import com.elbevio.ubiqask.modules.aichat.buss.domain.SimpleSpeakStatus
import com.elbevio.ubiqask.modules.base.BaseContentFragment
import com.elbevio.ubiqask.modules.base.BaseMainActivity
import com.elbevio.ubiqask.modules.base.setOnUndoubleClickListener
import com.elbevio.ubiqask.modules.base.setTextShowTail
import com.elbevio.ubiqask.modules.main.utils.XesRichTextViewHelper
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityStudentMainPageBinding
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.topic.utils.ClawStreamMsgUtils
import com.elbevio.ubiqask.modules.usersettings.bll.UserinfoBll
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.business.AppBll
import com.evrirex.common.business.UserBll
import com.evrirex.common.dialog.AppUploadVersionAlertDialog
import com.evrirex.common.event.MineEvent
import com.evrirex.common.event.RefreshUserEvent
import com.evrirex.common.login.LogOutBroadcast
import com.evrirex.common.util.LoginEnter
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.frameutils.screen.XesDensityUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.log.Loger
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import com.evrirex.ui.dialog.ConfirmAlertDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.libpag.PAGFile
import org.libpag.PAGScaleMode

/**
 * 学生端主页面
 */
open class StudentClawMainPageActivity : BaseMainActivity(), IClawMainPageView, TaskFragmentManagerProvider {

    /**业务ViewModel */
    internal val viewModel: ClawMainActivityViewModel by viewModels()

    /**内嵌网页ViewModel */
    private lateinit var webViewModel: ClawWebViewViewModel

    /**页面内嵌布局binding */
    internal lateinit var binding: ActivityStudentMainPageBinding

    /** 任务管理器 */
    private lateinit var taskFragmentManager: TaskFragmentManager

    /** 恢复时待恢复的任务ID列表 */
    private var pendingSavedTaskIds: ArrayList<String>? = null

    /** 任务列表 Widget（嵌入 rootContainer） */
    private var taskListWidget: TaskListWidget? = null

    /**
     * Created in initAvatarView. checkTopFragment, onAllInnerPagesClosed and onTrimMemory check
     * isInitialized before using it, because fragment callbacks are registered in onCreate before
     * initView runs.
     */
    private lateinit var mainAvatarPagSwitcher: ClawAvatarPagSwitcher

    /**当前位于顶部的内容页 */
    private var currentTopPage: BaseContentFragment? = null
    /**
     * Result of the previous checkTopFragment pass. A change from true to false is the only case
     * that triggers onAllInnerPagesClosed.
     */
    private var hadAnyVisibleFragment: Boolean = false

    /**
     * Registered with recursive = true, so child fragments trigger it too. Resumed and started
     * events check right away. Stopped and view-destroyed events defer the check with post,
     * because during those callbacks the fragment can still pass the isAdded and view != null
     * filters and would be counted as visible.
     */
    private val fragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            super.onFragmentResumed(fm, f)
            checkTopFragment()
        }

        override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
            super.onFragmentStarted(fm, f)
            checkTopFragment()
        }

        override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
            super.onFragmentStopped(fm, f)
            binding.root.post { checkTopFragment() }
        }

        override fun onFragmentViewDestroyed(fm: FragmentManager, f: Fragment) {
            super.onFragmentViewDestroyed(fm, f)
            binding.root.post { checkTopFragment() }
        }
    }

    /**
     * Visibility of the task list from the previous pass, so refreshList runs only on a
     * hidden-to-visible change and not on every fragment event.
     */
    private var wasTaskListVisible = false

    private lateinit var normalInputViewManager: ClawNormalInputViewManager
    /**
     * Time of the first back press. onBackPressed exits only if a second press comes within 2000
     * ms of it.
     */
    private var lastBackPressedTime = 0L

    /**
     * Fades clTts out over 300 ms and sets it GONE only in the end action. showTtsSubtitle removes
     * this runnable and cancels the running animation, so a pending or half-finished fade cannot
     * hide newly shown text.
     */
    private val hideTtsTask = Runnable {
        Loger.d(TAG, "binding.clTts hide")
        binding.clTts.animate()
            .alpha(0f)
            .setDuration(300)
            .setInterpolator(DecelerateInterpolator())
            .withEndAction { binding.clTts.visibility = View.GONE }
            .start()
    }

    /**
     * Posted by hideAsrSubtitle when it is given a delay, and removed again by showAsrSubtitle.
     */
    private val hideAsrTask = Runnable {
        binding.tvAsrSubtitle.visibility = View.GONE
        // The LiveData is reset only when it is non-null. Setting null again would fire
        // the observer, which calls back into hideAsrSubtitle.
        if (viewModel.asrSubtitleLD.value != null) {
            viewModel.asrSubtitleLD.value = null
        }
    }

    /**入场动画是否已播放 */
    private var entranceAnimPlayed = false

    /**
     * KEY_OPEN_TASK_IDS is written in onSaveInstanceState and read back in
     * initTaskFragmentManager.
     */
    companion object {

        /** 任务 ID 列表持久化 key */
        private const val KEY_OPEN_TASK_IDS = "key_open_task_ids"

        /** 隐私协议已同意的 SP key */
        const val KEY_PRIVACY_AGREEMENT_AGREED = "key_privacy_agreement_agreed"

        private const val SP_NAME_CLAW = "claw_main_page_prefs"

        /** 最大可见行数 */
        private const val TTS_MAX_VISIBLE_LINES = 10

        /** 行高（dp） */
        private const val TTS_LINE_HEIGHT_DP = 22f
    }

    /**
     * Takes the last fragment in supportFragmentManager.fragments that is added, not hidden and
     * has a view. Minimized task pages are not excluded here, unlike in findTopVisibleFragment.
     * The task list visibility is refreshed on every call, before the early return.
     */
    private fun checkTopFragment() {
        val fragments = supportFragmentManager.fragments.filterIsInstance<Fragment>()
            .filter { it.isAdded && !it.isHidden && it.view != null }
        val topFragment = fragments.lastOrNull()

        updateTaskListVisibility()

        // Returns only when both the top fragment and the "any visible" flag are unchanged. For
        // example, resuming the same page again does nothing, while the top becoming null after a
        // page was visible falls through.
        if (topFragment == currentTopPage && (topFragment != null) == hadAnyVisibleFragment) {
            return
        }

        // Must be computed before hadAnyVisibleFragment is overwritten on the next line, because
        // it needs the previous value.
        val isAllClosed = hadAnyVisibleFragment && topFragment == null
        hadAnyVisibleFragment = (topFragment != null)

        // Only a BaseContentFragment becomes currentTopPage. A top fragment of any other type
        // leaves currentTopPage unchanged, so the previous page receives no onPageToBackground
        // call.
        if (topFragment is BaseContentFragment) {
            currentTopPage?.onPageToBackground()
            currentTopPage = topFragment
            topFragment.onPageToForeground()
        } else if (topFragment == null) {
            currentTopPage?.let {
                it.onPageToBackground()
                currentTopPage = null
            }
        }

        // Any visible fragment, of any type, stops the background PAG and pauses the avatar. They
        // restart only in onAllInnerPagesClosed, onResume or setAiEffectVisiable.
        if (topFragment != null) {
            if (binding.pagBg.isPlaying) {
                binding.pagBg.stop()
            }
            if (::mainAvatarPagSwitcher.isInitialized) {
                mainAvatarPagSwitcher.pause()
            }
        }

        // Runs after the page foreground/background calls above, so the last page has already been
        // sent to the background when the desktop resumes.
        if (isAllClosed) {
            onAllInnerPagesClosed()
        }
    }

    /**
     * 有可见（未最小化）的 Fragment 时隐藏任务列表，否则显示并在重新显示时刷新。
     */
    private fun updateTaskListVisibility() {
        // Uses findTopVisibleFragment, which skips minimized task pages, so a minimized task does
        // not hide the task list but an open one does.
        val topActivityFragment = findTopVisibleFragment(
            binding.flPopup,
        )
        val visible = (topActivityFragment == null)
        taskListWidget?.visibility = if (visible) View.VISIBLE else View.GONE
        if (visible && !wasTaskListVisible) {
            taskListWidget?.refreshList()
        }
        wasTaskListVisible = visible
    }

    /**
     * Orders candidates by their view's index among the container's children. A fragment whose
     * view is not a direct child gets index -1 and sorts first, but it still makes the result
     * non-null when it is the only candidate. Minimized fragments are filtered out only once
     * taskFragmentManager exists.
     */
    private fun findTopVisibleFragment(container: ViewGroup): Fragment? {
        return supportFragmentManager.fragments
            .filter { it.isAdded && !it.isHidden && it.view != null }
            .filter { f ->
                !(::taskFragmentManager.isInitialized && taskFragmentManager.isFragmentMinimized(f))
            }
            .sortedBy { container.indexOfChild(it.view) }
            .lastOrNull()
    }

    /**
     * Open so subclasses can extend it. It brings the web scene to the front and restarts the
     * token timer. The background restarts only if still VISIBLE, because setAiEffectVisiable may
     * have made it INVISIBLE.
     */
    protected open fun onAllInnerPagesClosed() {
        webViewModel.bringSceneToFront()
        viewModel.refreshTokenLeave()
        if (binding.pagBg.visibility == View.VISIBLE) {
            if (!binding.pagBg.isPlaying) {
                binding.pagBg.play()
            }
        }

        if (::mainAvatarPagSwitcher.isInitialized) {
            mainAvatarPagSwitcher.resume()
        }
    }

    /**
     * The order matters. Fragment callbacks are registered before any fragment is added here.
     * webViewModel must exist before initView, which passes it to attachView and
     * initBlackboardWebview. initTaskFragmentManager stores the saved IDs that initTaskPanel
     * restores. The privacy check runs last, once every view and observer is ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentLifecycleCallbacks, true)

        enableEdgeToEdge()
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        binding = ActivityStudentMainPageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Pads flDesktop by the system bars on the left, top and right but not the bottom, so the
        // desktop extends under the navigation bar. Returning the insets unchanged lets child
        // views see them as well.
        ViewCompat.setOnApplyWindowInsetsListener(binding.flDesktop) {v ,insets->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.updatePadding(
                left = systemBars.left,
                top = systemBars.top,
                right = systemBars.right,
                bottom = 0
            )
            insets
        }
        // Created directly rather than through viewModels(), so each activity instance gets its
        // own instance.
        webViewModel = ClawWebViewViewModel()
        // Unregistered in onDestroy. The @Subscribe methods below run on the main thread.
        EventBus.getDefault().register(this)
        ClawTimerTaskManager.init()
        startAppStatusReportService()

        initView()
        initObserver()
        initTaskFragmentManager(savedInstanceState)
        initTaskPanel()
        initInputArea()
        showPrivacyAgreementIfNeeded()
    }

    /**
     * 首次启动时展示隐私协议，用户确认后再执行初始化逻辑。
     * 非首次启动直接执行初始化逻辑。
     */
    private fun showPrivacyAgreementIfNeeded() {
        // With the stored flag set, initData runs immediately. Otherwise it runs only from the
        // fragment's confirm callback. If the raw resource cannot be read or is blank, the method
        // returns with neither the agreement shown nor initData run.
        if (mShareDataManager.getBoolean(KEY_PRIVACY_AGREEMENT_AGREED, false, 2)) {
            initData()
            return
        }
        val htmlContent = try {
            resources.openRawResource(R.raw.claw_privacy_agreement)
                .bufferedReader(Charsets.UTF_8).use { it.readText() }
        } catch (e: Exception) {
            ""
        }
        val trimmedContent = htmlContent.trim()
        if (trimmedContent.isEmpty()) return
        val fragment = ClawPrivacyAgreementFragment.newInstance(trimmedContent).apply {
            // On confirm the flag is stored first, so later launches skip the agreement, then the
            // viewModel is notified and initialization proceeds.
            onConfirmClick = {
                mShareDataManager.put(
                    KEY_PRIVACY_AGREEMENT_AGREED,
                    true,
                    2
                )
                viewModel.onPrivacyAgreementConfirmed()
                initData()
            }
        }
        // Added to fl_popup with a back-stack entry, so onBackPressed pops it through the
        // backStackEntryCount branch. commitAllowingStateLoss lets the commit go through even
        // after state has been saved.
        supportFragmentManager.beginTransaction()
            .add(R.id.fl_popup, fragment)
            .addToBackStack("privacy_agreement")
            .commitAllowingStateLoss()
    }

    /**
     * With a login and a non-empty token it fetches user info and app config. Otherwise it shows a
     * toast and logs out with the token-empty type. The version config, the update check and
     * refreshTokenLeave run in both branches.
     */
    private fun initData() {
        val mUserInfoBll = UserinfoBll(null)
        if (AppBll.getInstance().isAlreadyLogin()
            && !TextUtils.isEmpty(UserBll.getInstance().getTalToken())
        ) {
            mUserInfoBll.getUserInfo()
            //获取配置接口的数据
            mUserInfoBll.requestNewAppConfig()
        } else {
            XesToastUtils.showToast(ResUtils.getString(R.string.login_token_empty))
            AppBll.getInstance()
                .loginOut(LogOutBroadcast.TYPE_TOKEN_EMPTY, "登录态校验失败")
        }
        AppBll.getInstance().getAppVersionConfig()
        AppBll.getInstance().checkUpdate(true, null)
        viewModel.refreshTokenLeave()
    }

    private fun initView() {
        //入场动画播放前先隐藏各区域
        binding.llTopLeft.visibility = View.INVISIBLE
        binding.llTopRight.visibility = View.INVISIBLE
        binding.flBottomLeft.visibility = View.INVISIBLE
        binding.llBottomRight.visibility = View.INVISIBLE
        binding.flRightCenterContent.visibility = View.INVISIBLE
        binding.svTts.visibility = View.INVISIBLE
        binding.pagAvatar.visibility = View.INVISIBLE

        // Attached before any click listener is wired, since every handler below calls into the
        // viewModel.
        viewModel.attachView(
            this,
            this,
            webViewModel
        )

        //初始化页面工具类，传入FragmentManager
        MainPageUtils.init(supportFragmentManager)

        // 左上角用户信息区域（点击自己控制后续逻辑）
        binding.llTopLeft.setOnUndoubleClickListener {
            // Tourist logins are sent to the login flow and get no page. Every other path restarts
            // the viewModel's timer before opening the page.
            if (AppBll.getInstance().isTouristLogin) {
                LoginEnter.openLoginByTourist(this, true, "游客登录不退出")
                return@setOnUndoubleClickListener
            }
            viewModel.onClickOrBeforeJumpPage()
            onUserInfoClick()
        }
        // 右上角（点击自己控制后续逻辑）
        binding.tvCoin.setOnUndoubleClickListener {
            viewModel.onClickOrBeforeJumpPage()
            onAccountDetailsClick()
        }
        binding.btnGotoInfo.setOnUndoubleClickListener {
            MainPageUtils.showMinePage()
        }

        binding.btnTestUpgradeDialog.setOnClickListener {
            val updateDialog = AppUploadVersionAlertDialog(
                this@StudentClawMainPageActivity,
                BaseApplication.getInstance(),
                false
            )
            updateDialog.initData(
                "https://example.com/app-release.apk",
                false,
                "1. 新增 AI 讲题功能，支持拍照上传\n2. 优化首页加载速度，响应更流畅\n3. 修复部分设备崩溃问题\n4. 新增虾形象动效，交互更生动",
                false,
                "",
                "V5.4.2"
            )
            updateDialog.showDialog()
        }

        // 右上角虾币添加按钮（点击自己控制后续逻辑）
        binding.ivCoinAdd.setOnUndoubleClickListener {
            if (AppBll.getInstance().isTouristLogin) {
                LoginEnter.openLoginByTourist(this, true, "游客登录不退出")
                return@setOnUndoubleClickListener
            }
            viewModel.onClickOrBeforeJumpPage()
            onShrimpCoinClick()
        }
        // 技能入口点击（点击自己控制后续逻辑）
        binding.ivSkill.setOnUndoubleClickListener {
            viewModel.onClickOrBeforeJumpPage()
            onSkillClick()
        }
        // 反馈入口（点击自己控制后续逻辑）
        binding.ivFeedback.setOnUndoubleClickListener {
            viewModel.onClickOrBeforeJumpPage()
            MainPageUtils.showQuickFeedbackPage()
            // The feedback page is shown first, then the screenshot is captured and uploaded with
            // a handler built from this activity.
            PageScreenshotHelper.captureAndUpload(this, QuickFeedbackPresetHandler(this))
        }

        //渲染用户名
        val userEntity = UserBll.getInstance().myUserInfoEntity
        val userName = userEntity?.nickName
        // The nickname is only overwritten when non-empty, so the layout's default text remains
        // otherwise.
        if (!TextUtils.isEmpty(userName)) {
            binding.tvNickname.text = userName
        }
        //渲染头像
        val avatarUrl = userEntity?.avatarUrl
        loadAvatar(avatarUrl)
        initBlackboardWebview()

        initBgViews()
        initAvatarView()

        binding.ivCameraPhoto.setOnTopDeleteClickListener {
            val deregisterDialog = ConfirmAlertDialog(
                this,
                ContextManager.getApplication(), false,
                6
            )
            deregisterDialog.setCancelShowText(
                getString(R.string.claw_account_info_deregister_cancel)
            )
            deregisterDialog.setVerifyShowText(getString(R.string.claw_account_info_deregister_ok))
            deregisterDialog.setCancelBtnListener {
                deregisterDialog.cancelDialog()
            }
            deregisterDialog.setVerifyBtnListener {
                // false clears the photos without the clear animation and hides the icon
                // immediately, instead of after the 1000 ms delay.
                clearCapturedPhotos(false)
                deregisterDialog.cancelDialog()
            }
            deregisterDialog.initInfo("确定全部删除", 6)
            deregisterDialog.setContentTextColor(Color.BLACK)
            deregisterDialog.messageWidget?.gravity = Gravity.CENTER
            deregisterDialog.showDialog()
        }

        binding.ivCameraPhoto.setOnUndoubleClickListener {
            // The gallery gets a copy of the current list. Its callback restarts the viewModel
            // timer through clickOrBeforeJumpPage.
            viewModel.mTakedImages.value?.let { photoList ->
                MainPageUtils.showGalleryPage(
                    photoList.toMutableList(),
                    { _ -> clickOrBeforeJumpPage() },
                )
            }
        }
    }

    /** 定时器相关 LiveData 观察者 */
    private fun initTimerObservers() {
        viewModel.clockTickingLD.observe(this) { remainMs ->
            if (remainMs != null) {
                // Rounds to the nearest second: 1499 ms gives 1999 / 1000 = 1, and 1500 ms gives
                // 2000 / 1000 = 2. A null value hides the timer.
                val seconds = ((remainMs + 500) / 1000).toInt()
                binding.ivInputView.updateTimerSeconds(seconds)
            } else {
                binding.ivInputView.hideTimer()
            }
        }

        viewModel.timerVisibleLD.observe(this) { visible ->
            Loger.d("ClawTimerTaskManager", "闹钟组件 visible=$visible")
            if (!visible) {
                binding.ivInputView.hideTimer()
            } else {
                Loger.d("ClawTimerTaskManager", "闹钟组件 clockAnimationLD=${viewModel.clockAnimationLD.value}")
                // When the first flag of clockAnimationLD is set, the avatar entrance plays and
                // then flies the clock into place. If the second flag is also set, the timer is
                // hidden first so it appears only when the flight lands. Without the first flag,
                // the timer is revealed at once.
                if (viewModel.clockAnimationLD.value?.first == true) {
                    if (viewModel.clockAnimationLD.value?.second == true) {
                        binding.ivInputView.hideTimer()
                    }
                    playAvatarEntranceAnimation()
                } else {
                    binding.ivInputView.revealTimer()
                }
            }
        }

        viewModel.reminderTitleLD.observe(this) { reminderTitle ->
            if (reminderTitle != null) {
                binding.clawReminder.show(reminderTitle)
            } else {
                binding.clawReminder.hide()
            }
        }

        viewModel.mSpeakStatusLD.observe(this) { speakStatus ->
            Loger.d(TAG, "speakStatusLD changed: $speakStatus")
            // A status that maps to no avatar state leaves the current animation playing.
            applySpeakStatusToAvatarPag(speakStatus)
        }

        viewModel.mPersionActionLD.observe(this) { pagState ->
            switchAvatarPag(pagState)
        }
    }

    private fun initBlackboardWebview() {
        // The blackboard URL is built with the page parameters, and the web view is bound to this
        // activity's lifecycle.
        webViewModel.init(
            binding.webviewBlackboard,
            lifecycle,
            MainPageUtils.buildPageUrlWithParams(
                WebConstants.H5_BLACKBOARD_URL,
                false
            ),
        )
    }

    /**
     * Shown and played while streaming is true and stopped otherwise. INVISIBLE keeps the layout
     * stable, and onAllInnerPagesClosed and onResume restart it only while VISIBLE.
     */
    override fun setAiEffectVisiable(isVisiable: Boolean) {
        binding.pagBg.visibility = if (isVisiable) View.VISIBLE else View.INVISIBLE
        if (isVisiable) {
            if (!binding.pagBg.isPlaying) binding.pagBg.play()
        } else {
            if (binding.pagBg.isPlaying) binding.pagBg.stop()
        }
    }

    private fun initBgViews() {
        val dm = resources.displayMetrics
        val w = dm.widthPixels
        val h = dm.heightPixels
        val ratio = w.toFloat() / h.toFloat()
        // Chooses the asset by aspect ratio: 2560x1600 gives 1.6, which is at least 16/10 and
        // selects the wide asset, while 2048x1536 gives about 1.33 and selects the other one.
        val pagName =
            if (ratio >= 16f / 10f) "pag/claw_bg_light_pad_width.pag" else "pag/claw_bg_light_pad.pag"
        val bgFile = PAGFile.Load(resources.assets, pagName)
        binding.pagBg.composition = bgFile
        // In libpag a repeat count of 0 loops the animation indefinitely. Stretch fills the view
        // regardless of aspect ratio.
        binding.pagBg.setRepeatCount(0)
        binding.pagBg.setScaleMode(PAGScaleMode.Stretch)
        binding.pagBg.play()
    }

    private fun initAvatarView() {
        // The switcher gets a runner that hops onto the UI thread, is added as a lifecycle
        // observer and starts in IDLE.
        mainAvatarPagSwitcher = ClawAvatarPagSwitcher(
            binding.pagAvatar,
            resources.assets,
            { block -> runOnUiThread { block() } }
        )
        lifecycle.addObserver(mainAvatarPagSwitcher)
        switchAvatarPag(AvatarPagState.IDLE)
    }

    fun applySpeakStatusToAvatarPag(speakStatus: SimpleSpeakStatus?) {
        Loger.d("AvatarPagSwitcher","applySpeakStatusToAvatarPag=${speakStatus?.name}")
        // A null mapping means the status has no avatar animation of its own, so nothing is
        // switched.
        val state = mapSpeakStatusToAvatarPagState(speakStatus)
        if (state != null) {
            switchAvatarPag(state)
        }
    }

    private fun switchAvatarPag(
        state: AvatarPagState,
        onEnd: (() -> Unit)? = null,
        onCancel: (() -> Unit)? = null
    ) {
        mainAvatarPagSwitcher.switchAvatarPag(state, onEnd, onCancel)
    }

    private fun playAvatarEntranceAnimation() {
        // On a normal end, the clock flies only if the timer is still active. If the entrance is
        // cancelled, the timer is revealed in place instead, again only while it is active.
        switchAvatarPag(AvatarPagState.ENTRANCE,
            onEnd = {
                if (isTimerActive()) {
                    startClockFlyAnimation()
                } else {
                    Loger.d("ClawTimerTaskManager", "定时器已取消")
                }
            },
            onCancel = {
                Loger.d("ClawTimerTaskManager", "定时器动画取消")
                if (isTimerActive()) {
                    binding.ivInputView.revealTimer()
                }
            })
    }

    internal fun isTimerActive(): Boolean {
        // True only when timerVisibleLD holds exactly true. Null counts as inactive.
        return viewModel.timerVisibleLD.value == true
    }

    private fun startClockFlyAnimation() {
        // While the voice-hold views are hidden, the timer is revealed directly and no flight is
        // played.
        if (binding.ivInputView.isVoiceHoldViewsHidden) {
            binding.ivInputView.revealTimer()
            return
        }
        val avatar = binding.pagAvatar
        val avatarLocation = intArrayOf(0, 0)
        avatar.getLocationOnScreen(avatarLocation)
        // Starts at the avatar's horizontal center and 55% of its height. For example, an avatar
        // at (100, 200) measuring 400x400 starts the flight at (300, 420).
        val startScreenX = avatarLocation[0] + avatar.width * 0.5f
        val startScreenY = avatarLocation[1] + avatar.height * 0.55f

        binding.ivInputView.prepareTimerForFlyTarget { screenX, screenY ->
            FlyToTargetAnimator.flyToPoint(
                binding.rootContainer,
                R.drawable.claw_icon_timer_header,
                startScreenX,
                startScreenY,
                screenX.toFloat(),
                screenY.toFloat(),
                XesDensityUtils.dp2px(72f),
                XesDensityUtils.dp2px(100f).toFloat(),
                1200L,
                {
                    // The 1200 ms flight may outlive the timer, so the timer is revealed only if
                    // it is still active when the flight lands.
                    if (isTimerActive()) {
                        binding.ivInputView.revealTimer()
                    }
                }
            )
        }
    }

    /**
     * Holds the delayed hide started by clearCapturedPhotos(true). The mTakedImages observer
     * cancels it when new photos arrive, so the delayed hide cannot remove a fresh icon.
     */
    private var ivCameraPhotoGoneJob: Job? = null

    internal fun clearCapturedPhotos(isPlay: Boolean) {
        binding.ivCameraPhoto.clear(isPlay)
        // The list is cleared in place before the LiveData is set to null. The observer ignores
        // null, so the icon is hidden here rather than by the observer.
        viewModel.mTakedImages.value?.clear()
        viewModel.mTakedImages.value = null
        binding.tvPhotoNumber.visibility = View.GONE
        if (isPlay) {
            // Hides the icon after 1000 ms so the clear animation can finish first.
            ivCameraPhotoGoneJob = lifecycleScope.launch {
                delay(1000) // 等待动画播放完毕
                binding.ivCameraPhoto.visibility = View.GONE
            }
        } else {
            binding.ivCameraPhoto.visibility = View.GONE
        }
    }

    private fun initObserver() {
        initTimerObservers()
        // A non-null list shows the icon and refreshes the stacked thumbnails. The page count
        // appears only for more than one photo, so 3 photos show "共3页" and a single photo shows no
        // count. Each update also restarts the viewModel timer.
        viewModel.mTakedImages.observe(this) { list ->
            if (list != null) {
                // 有图片：取消所有延迟隐藏任务，立即显示图标
                ivCameraPhotoGoneJob?.cancel()
                binding.ivCameraPhoto.visibility = View.VISIBLE
                CameraPhotoListUpdater(this).update()
                val tvPhotoNumber =  binding.tvPhotoNumber
                if (list.size > 1) {
                    binding.tvPhotoNumber.visibility = View.VISIBLE
                    tvPhotoNumber.visibility = View.VISIBLE
                    tvPhotoNumber.text = "共${list.size}页"
                } else {
                    binding.tvPhotoNumber.visibility = View.GONE
                }

                lifecycleScope.launch {
                    viewModel.onClickOrBeforeJumpPage()
                }
            }
        }
        viewModel.asrSubtitleLD.observe(this) { text ->
            Loger.d(TAG, "asrSubtitleLD : $text")
            if (TextUtils.isEmpty(text)) {
                // An empty ASR value hides the subtitle at once. hideAsrSubtitle leaves a null
                // value alone, so this does not loop back into the observer.
                hideAsrSubtitle(0)
            } else {
                showAsrSubtitle(text)
            }
        }

        viewModel.ttsSubtitleLD.observe(this) { text ->
            if (TextUtils.isEmpty(text)) {
                // An empty TTS value keeps the last subtitle on screen for 3000 ms before it
                // fades.
                hideTtsSubtitle(3000)
            } else {
                showTtsSubtitle(text)
            }
        }

        viewModel.mAccountBalanceLD.observe(this) {balance ->
            val displayText = if (balance >= 100000L) "10w+" else balance.toString()
            binding.tvCoin.text = displayText
        }
    }

    /**
     * Makes the test layout visible and wires debug buttons that drive streaming text, routing and
     * the task manager directly by the task ID typed in etTaskId.
     */
    private fun initTestArea() {
        binding.layoutTest.visibility = View.VISIBLE
        binding.btnOpenAidia.setOnClickListener {
            ClawStreamMsgUtils.test()
            val content =
                "计算：\$\\left( \\frac{3}{4} + \\frac{1}{2} \\right) \\times \\frac{2}{3} - \\frac{1}{6} \\div \\frac{1}{2}\$ 你可以先试着算一下，记得先算括号里的，再算乘除，最后算加减哦！如果算出来了或者需要提示，随时告诉我！计算：\$\\left( \\frac{3}{4} + \\frac{1}{2} \\right) \\times \\frac{2}{3} - \\frac{1}{6} \\div \\frac{1}{2}\$ 你可以先试着算一下，记得先算括号里的，再算乘除，最后算加减哦！如果算出来了或者需要提示，随时告诉我！"

            ClawStreamMsgUtils.setStreamText(
                pageHandler,
                content,
                100L,
                ClawStreamMsgUtils.StreamDataChangedListener { text -> showTtsSubtitle(text) },
            )
        }

        binding.btnOpenUbiqask.setOnClickListener {
            EvriRexRouter.startModule(this, "/pad/gpthome/askmain/xrsmodule")
        }

        binding.btnGoto1V1.setOnClickListener {
        }

        binding.btnOpenVideo.setOnClickListener {
            MainPageUtils.showVideoPlayerPage()
        }
        //账户详情进入（测试用）
        binding.llTopRight.setOnClickListener {
            MainPageUtils.showAccountDetails()
        }
        //游戏页面进入（测试用）
        binding.btnFunGamePage.setOnClickListener {
        }
        // 学习计划详情H5（Mock）
        binding.btnOpenStudyPlanDetail.setOnClickListener {
            MainPageUtils.showCommonH5Page("mock_study_plan_detail_url")
        }

        // 知识树名片网页（Mock）
        binding.btnOpenKnowledgeTree.setOnClickListener {
            MainPageUtils.showCommonContentCardPage("mock_knowledge_tree_url")
        }

        binding.btnTaskManager.setOnClickListener {
            binding.ctlTaskPanel.visibility =
                if (binding.ctlTaskPanel.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }

        binding.btnAddTask.setOnClickListener {
            val taskId = binding.etTaskId.text.toString().trim()
            if (taskId.isEmpty()) {
                XesToastUtils.showToast("请输入taskId")
                return@setOnClickListener
            }
            val task = TaskItemBean(
                taskId,
                "通用任务$taskId",
                "",
                "",
                TaskPageType.COMMON_PAGE.value
            )
            onOpenTask(task)
        }
        binding.btnStateTask.setOnClickListener {
            val taskId = binding.etTaskId.text.toString().trim()
            if (taskId.isEmpty()) {
                XesToastUtils.showToast("请输入taskId")
                return@setOnClickListener
            }
            val tfm = taskFragmentManager
            val state = tfm.getTaskState(taskId)
            val isOpen = tfm.isTaskOpen(taskId)
            val openIds = tfm.getOpenTaskIds()
            val info = "taskId=$taskId, state=$state, cached=$isOpen, openIds=$openIds"
            Loger.d("TaskDebug", info)
            XesToastUtils.showToast(info)
        }
        binding.btnAllTask.setOnClickListener {
            val tfm = taskFragmentManager
            val allStates = tfm.getAllTaskStates()
            if (allStates.isEmpty()) {
                XesToastUtils.showToast("当前无已打开的任务")
                return@setOnClickListener
            }
            Loger.d("TaskDebug","所有任务状态:\n${allStates.joinToString("\n") { "  taskId=${it.taskId}, pageType=${it.pageType}, state=${it.state}, isOpen=${it.isOpen}" }}")
            XesToastUtils.showToast("共${allStates.size}个任务，详情见日志")
        }
        binding.btnCloseTask.setOnClickListener {
            val taskId = binding.etTaskId.text.toString().trim()
            if (taskId.isEmpty()) {
                XesToastUtils.showToast("请输入taskId")
                return@setOnClickListener
            }
            val tfm = taskFragmentManager
            if (!tfm.isTaskOpen(taskId)) {
                XesToastUtils.showToast("任务未打开: $taskId")
                return@setOnClickListener
            }
            tfm.closeTask(taskId)
            XesToastUtils.showToast("已关闭: $taskId")
        }
        binding.btnMinTask.setOnClickListener {
            val taskId = binding.etTaskId.text.toString().trim()
            if (taskId.isEmpty()) {
                XesToastUtils.showToast("请输入taskId")
                return@setOnClickListener
            }
            val tfm = taskFragmentManager
            if (!tfm.isTaskOpen(taskId)) {
                XesToastUtils.showToast("任务未打开: $taskId")
                return@setOnClickListener
            }
            tfm.minimizeTask(taskId)
            XesToastUtils.showToast("已最小化: $taskId")
        }
        binding.btnMaxTask.setOnClickListener {
            val taskId = binding.etTaskId.text.toString().trim()
            if (taskId.isEmpty()) {
                XesToastUtils.showToast("请输入taskId")
                return@setOnClickListener
            }
            val tfm = taskFragmentManager

            // Restoring needs the stored TaskItemBean, so an ID unknown to the manager is reported
            // rather than opened.
            val taskInfo = tfm.getTaskInfo(taskId)
            if (taskInfo == null) {
                XesToastUtils.showToast("任务不存在: $taskId")
                return@setOnClickListener
            }
            tfm.openTask(taskInfo)
            XesToastUtils.showToast("已恢复: $taskId")
        }

    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only task IDs are saved. initTaskPanel passes them to restoreFromFragmentManager, which
        // works with the fragments the system recreates.
        val openTaskIds = taskFragmentManager.getOpenTaskIds()
        outState.putStringArrayList(KEY_OPEN_TASK_IDS, ArrayList(openTaskIds))
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Applies to TRIM_MEMORY_MODERATE and every higher level. It closes hidden task fragments
        // and drops the PAG caches, and the animations remain able to play afterwards.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            taskFragmentManager.closeHiddenFragments()

            // 释放 PAG 动画内部缓存
            binding.pagBg.freeCache()
            //虾动画
            if (::mainAvatarPagSwitcher.isInitialized) {
                mainAvatarPagSwitcher.freeCache()
            }
        }
    }

    // ==================== TaskFragmentManagerProvider ====================

    override fun getTaskFragmentManager(): TaskFragmentManager {
        return taskFragmentManager
    }

    /**
     * 打开指定任务
     */
    override fun onOpenTask(task: TaskItemBean) {
        taskFragmentManager.openTask(task)
    }

    // ==================== 任务管理器初始化 ====================

    private fun initTaskFragmentManager(savedInstanceState: Bundle?) {
        // Only stores the IDs, because the manager is built later in initTaskPanel.
        if (savedInstanceState != null) {
            pendingSavedTaskIds = savedInstanceState.getStringArrayList(KEY_OPEN_TASK_IDS)
        }
    }

    private fun destroyTaskFragmentManager() {
        if (::taskFragmentManager.isInitialized) {
            taskFragmentManager.destroy()
        }
    }

    // ==================== 任务面板初始化与交互 ====================

    /**
     * 初始化 TaskListWidget 到 rootContainer 子视图
     */
    private fun initTaskPanel() {

        // The manager puts task pages into fl_popup and reports to the widget. Its visibility
        // listener posts the list update so it runs after the fragment transaction has taken
        // effect.
        taskListWidget = TaskListWidget(this).also { widget ->
            taskFragmentManager = TaskFragmentManager(
                supportFragmentManager,
                R.id.fl_popup,
                widget,
            ).apply {
                onVisibilityChangedListener = {
                    binding.root.post { updateTaskListVisibility() }
                }
            }

            // Restores the saved tasks once and then drops the IDs, so a second call cannot
            // restore them again.
            pendingSavedTaskIds?.let { ids ->
                taskFragmentManager.restoreFromFragmentManager(ids)
                pendingSavedTaskIds = null
            }

            widget.setActionCallback(this)
            widget.setOnItemDeleteListener { task ->
                taskFragmentManager.closeTask(task.taskId)
            }
            // ---- 添加到 rootContainer ----
            val lp = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ).apply {
                // Pins the widget to the top-start of rootContainer, 116 dp down, sized by its
                // content.
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                topMargin = XesDensityUtils.dp2px(116f)
            }
            binding.rootContainer.addView(widget, lp)
             widget.refreshList()
        }
    }
    private fun toggleTaskPanel() {
        isTaskPanelExpanded = !isTaskPanelExpanded
        updateTaskPanelState()
    }

    private fun expandTaskPanel() {
        isTaskPanelExpanded = true
        updateTaskPanelState()
    }

    private fun collapseTaskPanel() {
        isTaskPanelExpanded = false
        updateTaskPanelState()
    }

    /**任务面板是否展开*/
    private var isTaskPanelExpanded = false

    /**
     * 根据当前是否有未完成任务，设置任务面板默认展示态
     *
     * @param hasUnfinishedTask 是否有未完成任务
     *
     * 默认展示规则：
     * - 有未完成任务 → 面板展开
     * - 所有任务都完成（或无任务）→ 面板收起
     */
    fun updateTaskPanelDefault(hasUnfinishedTask: Boolean) {
        // With unfinished tasks the panel is expanded. With all tasks finished, or with no tasks,
        // it is collapsed.
        if (hasUnfinishedTask) {
            expandTaskPanel()
        } else {
            collapseTaskPanel()
        }
    }

    private fun updateTaskPanelState() {}

    // ==================== 消息输入框 ====================

    /**
     * 初始化消息输入框及其各类回调（发送、语音状态、字幕、拍照等）
     */
    private fun initInputArea() {
        val ivInputView = binding.ivInputView
        // The config callbacks, in order, handle: the recognized text and files to send,
        // speak-status changes, a press on the record button, an empty action, live ASR text,
        // delayed ASR hide, opening the camera, and the streaming flag.
        normalInputViewManager = ClawNormalInputViewManager(
            this,
            this,
            ivInputView,
            ClawNormalInputConfig({ text,files->
                ClawTimeLoger.log("识别到ASr结果  $text")
                ClawTtsTaskManager.resume()
                viewModel.onClickOrBeforeJumpPage()
                // The thinking-over-a-test-paper state is chosen before clearCapturedPhotos nulls
                // the list. The message itself is sent with the files the callback provides.
                val photoList = viewModel.mTakedImages.value
                if (photoList != null) {
                    if (photoList.size > 0) {
                        viewModel.mPersionActionLD.value = AvatarPagState.THINKING_TEST_PAPER
                    }
                }
                clearCapturedPhotos(true)
                viewModel.chatWithAI(text,files,null)
            }, { status ->
                Loger.d("AvatarPagSwitcher", "setSpeakStatus ${status.name}")
                viewModel.mSpeakStatusLD.value = status
            }, {
                ClawTimeLoger.log("按住录音按钮回调")
                // Tourists are sent to login instead of recording. Otherwise TTS and any web video
                // are paused so they do not play over the recording.
                if (AppBll.getInstance().isTouristLogin) {
                    LoginEnter.openLoginByTourist(this, true, "游客登录不退出")
                } else {
                    ClawTtsTaskManager.pause()
                    webViewModel.pauseWebviewVideo()
                }
            }, {
            }, { text ->
                viewModel.asrSubtitleLD.value = text
            }, { delayMs ->
                hideAsrSubtitle(delayMs)
            }, {
                viewModel.onClickOrBeforeJumpPage()
                // The camera page gets the current photo count, 0 when there is no list, and the
                // LiveData it fills with new photos.
                val photoCount = viewModel.mTakedImages.value?.size ?: 0
                MainPageUtils.showCameraPage(photoCount, viewModel.mTakedImages)
            }, { streaming ->
                setAiEffectVisiable(streaming)
            }, viewModel.mSpeakStatusLD)
        )
        normalInputViewManager.attach()
        normalInputViewManager.setImageIconConfig(true, viewModel.mTakedImages)

    }

    fun showAsrSubtitle(text: String?) {
        // 先取消可能存在的延迟隐藏，避免刚显示就被隐藏
        binding.tvAsrSubtitle.removeCallbacks(hideAsrTask)
        if (TextUtils.isEmpty(text)) {
            hideAsrSubtitle(3000)
        } else {
            binding.tvAsrSubtitle.visibility = View.VISIBLE
            binding.tvAsrSubtitle.setTextShowTail(text ?: "")
        }
    }

    /**
     * A positive delay posts hideAsrTask. Zero or less hides at once and resets the LiveData only
     * when it is not already null, so the observer is not triggered again.
     */
    fun hideAsrSubtitle(delay: Long = 0) {
        if (delay > 0) {
            binding.tvAsrSubtitle.postDelayed(hideAsrTask, delay)
        } else {
            binding.tvAsrSubtitle.visibility = View.GONE
            if (viewModel.asrSubtitleLD.value != null) {
                viewModel.asrSubtitleLD.value = null
            }
        }
    }

    fun showTtsSubtitle(text: String?) {
        binding.clTts.removeCallbacks(hideTtsTask)
        // A fade-out may be running, so it is cancelled here and alpha is forced back to 1 below
        // if the view is still VISIBLE.
        binding.clTts.animate().cancel()
        if (TextUtils.isEmpty(text)) {
            hideTtsSubtitle(3000)
            return
        }
        Loger.d(TAG,"binding.clTts show $text")

        val tv = binding.tvTts
        val scrollView = binding.svTts

        // 显示clTts，添加淡入动画
        if (binding.clTts.visibility != View.VISIBLE) {
            binding.clTts.alpha = 0f
            binding.clTts.visibility = View.VISIBLE
            binding.clTts.animate().alpha(1f).setDuration(300)
                .setInterpolator(DecelerateInterpolator()).start()
        } else {
            binding.clTts.alpha = 1f
        }

        val tvWidth = tv.width - tv.paddingLeft - tv.paddingRight
        // Before the first layout the width is 0, so 460 dp stands in for the wrap width of the
        // LaTeX text.
        val availableWidth = if (tvWidth > 0) tvWidth else XesDensityUtils.dp2px(460f)
        XesRichTextViewHelper.setLatexText(tv, text, false, availableWidth)
        // 滚动字幕到底部显示最新内容
        scrollView.post {
            val maxScroll = tv.height - scrollView.height
            if (maxScroll > 0) {
                scrollView.post {
                    Loger.d(TAG,"height: ${tv.height - scrollView.height}")
                    scrollView.scrollTo(0, maxScroll)
                }
            }
        }
    }

    /**
     * A positive delay posts the fade-out. Otherwise it runs at once on the calling thread.
     */
    fun hideTtsSubtitle(delay: Long = 0) {
        if (delay > 0) {
            binding.clTts.postDelayed(hideTtsTask, delay)
        } else {
            hideTtsTask.run()
        }
    }


    private fun onUserInfoClick() {
        // 用户信息区域点击（后续业务处理）
        MainPageUtils.showMinePage()
    }

    private fun onAccountDetailsClick() {
        // 账户详情
        MainPageUtils.showAccountDetails()
    }

    private fun onShrimpCoinClick() {
        // 虾币充值
        if (AppBll.getInstance().isTouristLogin) {
            LoginEnter.openLoginByTourist(this, true, "游客登录不退出")
            return
        }
        MainPageUtils.showRechargePage()
    }

    private fun onSkillClick() {
        // 技能页
        if (AppBll.getInstance().isTouristLogin) {
            LoginEnter.openLoginByTourist(this, true, "游客登录不退出")
            return
        }
        MainPageUtils.showSkillPage()
    }

    /**
     * Like initView, it keeps the current nickname when the new one is empty and reloads the
     * avatar every time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUser(event: RefreshUserEvent) {
        val userEntity = UserBll.getInstance().myUserInfoEntity
        val userName = userEntity?.nickName
        if (!TextUtils.isEmpty(userName)) {
            binding.tvNickname.text = userName
        }
        val avatarUrl = userEntity?.avatarUrl
        loadAvatar(avatarUrl)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userInfo(mineEvent: MineEvent) {
        // Only USER_CONFIG events update the nickname. All other MineEvent types are ignored.
        if (mineEvent.what == MineEvent.USER_CONFIG) {
            Loger.i("user--赋值" + UserBll.getInstance().getMyUserInfoEntity().getNickName())
            binding.tvNickname.setText(UserBll.getInstance().getMyUserInfoEntity().getNickName())
        }
    }

    /**
     * 监听用户信息更新事件，刷新昵称和头像
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserProfileUpdated(event: ClawUserProfileEvent) {
        val nickname = event.nickname
        // Unlike onRefreshUser, a null nickname clears the text.
        binding.tvNickname.text = nickname ?: ""
        val userEntity = UserBll.getInstance().myUserInfoEntity
        loadAvatar(userEntity?.avatarUrl)
    }

    /**
     * 加载用户头像（使用Glide，无地址时使用默认头像）
     */
    private fun loadAvatar(avatarUrl: String?) {
        val requestOptions = RequestOptions.bitmapTransform(CircleCrop())
        val imageSource: Any? = when {
            // A literal "null" string is treated the same as a missing URL, so the default icon is
            // loaded. Both cases are circle-cropped.
            avatarUrl.isNullOrEmpty() || avatarUrl == "null" -> null
            else -> avatarUrl
        }
        Glide.with(this)
            .load(imageSource ?: R.drawable.claw_icon_default)
            .apply(requestOptions)
            .into(binding.ivAvatarUser)
    }

    /**
     * 拼接学校+年级文本（学校取“·”后的最后一段）
     */
    private fun buildSchoolGradeText(
        school: String,
        grade: String
    ): String {
        // Keeps the segment after the last "·": "City·North School" with "Grade 3" gives "North
        // School · Grade 3". A school name without "·" is kept whole, and empty parts are dropped
        // along with the separator.
        val shortSchool = school.split("·").lastOrNull()?.trim() ?: ""
        return when {
            shortSchool.isNotEmpty() && grade.isNotEmpty() -> "$shortSchool · $grade"
            shortSchool.isNotEmpty() -> shortSchool
            grade.isNotEmpty() -> grade
            else -> ""
        }
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? =
        null

    override fun retryMainData() {
    }

    /**
     * Releases what onCreate set up: callbacks, EventBus, the PAG composition and its cache, the
     * input manager if it was created, the task manager, and MainPageUtils.
     */
    override fun onDestroy() {
        super.onDestroy()
        supportFragmentManager.unregisterFragmentLifecycleCallbacks(fragmentLifecycleCallbacks)
        EventBus.getDefault().unregister(this)
        binding.pagBg.stop()
        binding.pagBg.composition = null
        binding.pagBg.freeCache()
        // 消息输入框：ViewManager 销毁
        if (::normalInputViewManager.isInitialized) {
            normalInputViewManager.destroy()
        }
        destroyTaskFragmentManager()
        MainPageUtils.release()
    }

    private fun startAppStatusReportService() {
        try {
            val intent = Intent(this, AppStatusReportService::class.java)
            startService(intent)
        } catch (e: Exception) {
            Loger.e("StudentClawMainPage", "启动AppStatusReportService失败: ${e.message}")
        }
    }

    /**
     * Set by the first onStop and never cleared, so every later onStart reports a return to the
     * foreground.
     */
    private var hasEnteredBackground = false
    private fun reportAppBackground() {
        try {
            val intent = Intent(this, AppStatusReportService::class.java)
            intent.putExtra("type", 2)  // 2=应用进入后台
            startService(intent)
        } catch (e: Exception) {
            Loger.e("StudentClawMainPage", "上报退后台失败: ${e.message}")
        }
    }

    private fun reportAppForeground() {
        try {
            val intent = Intent(this, AppStatusReportService::class.java)
            intent.putExtra("type", 3)  // 3=应用从后台返回
            startService(intent)
        } catch (e: Exception) {
            Loger.e("StudentClawMainPage", "清空上报计时失败: ${e.message}")
        }
    }

    override fun onResume() {
        super.onResume()
        // 每次 resume 都刷新 ASR 配置
        viewModel.refreshAsrConfigIfNeed()
        if (binding.pagBg.visibility == View.VISIBLE) {
            if (!binding.pagBg.isPlaying) binding.pagBg.play()
        }

    }

    override fun onPause() {
        super.onPause()
        if (binding.pagBg.isPlaying) binding.pagBg.stop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Runs once, on the first window focus, when layout is done and the widths and heights
        // read by playEntranceAnimations are known.
        if (hasFocus && !entranceAnimPlayed) {
            entranceAnimPlayed = true
            playEntranceAnimations()
        }
    }

    private fun playEntranceAnimations() {
        val interpolator = DecelerateInterpolator()
        val duration = 500L

        binding.llTopLeft.visibility = View.VISIBLE
        binding.llTopRight.visibility = View.VISIBLE
        binding.flBottomLeft.visibility = View.VISIBLE
        binding.llBottomRight.visibility = View.VISIBLE
        binding.flRightCenterContent.visibility = View.VISIBLE
        binding.svTts.visibility = View.VISIBLE
        binding.pagAvatar.visibility = View.VISIBLE

        // Each region starts one full width off its own side (left regions from the left, right
        // regions from the right) and the center content one full height below, then all slide in
        // over 500 ms.
        binding.llTopLeft.translationX = -binding.llTopLeft.width.toFloat()
        binding.llTopLeft.animate().translationX(0f).setDuration(duration).setInterpolator(interpolator).start()

        binding.llTopRight.translationX = binding.llTopRight.width.toFloat()
        binding.llTopRight.animate().translationX(0f).setDuration(duration).setInterpolator(interpolator).start()

        binding.flBottomLeft.translationX = -binding.flBottomLeft.width.toFloat()
        binding.flBottomLeft.animate().translationX(0f).setDuration(duration).setInterpolator(interpolator).start()

        binding.llBottomRight.translationX = binding.llBottomRight.width.toFloat()
        binding.llBottomRight.animate().translationX(0f).setDuration(duration).setInterpolator(interpolator).start()

        binding.flRightCenterContent.translationY = binding.flRightCenterContent.height.toFloat()
        binding.flRightCenterContent.animate().translationY(0f).setDuration(duration).setInterpolator(interpolator).start()

        binding.svTts.alpha = 0f
        binding.svTts.animate().alpha(1f).setDuration(duration).setInterpolator(interpolator).start()

        binding.pagAvatar.alpha = 0f
        binding.pagAvatar.animate().alpha(1f).setDuration(duration).setInterpolator(interpolator).start()
        // GREET gets no end callback. Its cancel callback switches the avatar to IDLE.
        switchAvatarPag(AvatarPagState.GREET, null, {
            switchAvatarPag(AvatarPagState.IDLE)
        })
    }

    override fun onStop() {
        super.onStop()
        // TTS pauses whenever the activity stops, and onStart resumes it.
        ClawTtsTaskManager.pause()
        hasEnteredBackground = true
        reportAppBackground()
    }

    override fun onStart() {
        super.onStart()
        ClawTtsTaskManager.resume()
        if(hasEnteredBackground){
            reportAppForeground()
        }
    }

    @Deprecated("Deprecated in Java")
    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Forwards the result to every top-level fragment. Child fragments are not reached by this
        // loop.
        for (fragment in supportFragmentManager.fragments) {
            fragment.onActivityResult(requestCode,resultCode,data)
        }
    }

    /**
     * 二次点击返回键退出应用
     */
    override fun onBackPressed() {
        // Back handling goes in order: the task manager first, then the fragment back stack, then
        // the double-press exit. Pressing at 10000 ms and again at 11500 ms exits; a second press
        // at 12500 ms only shows the toast again and resets the window.
        if (taskFragmentManager.onBackPressed()) {
            return
        }
        //如果fm 栈内有 fragment，由系统处理返回栈弹出
        if (supportFragmentManager.backStackEntryCount > 0) {
            super.onBackPressed()
            return
        }
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastBackPressedTime < 2000) {
            super.onBackPressed()
        } else {
            lastBackPressedTime = currentTime
            XesToastUtils.showToast(ResUtils.getString(R.string.claw_press_back_again_to_exit))
        }
    }

    /**外部入口--交给viewModel发送聊天消息--针对文字发送 */
    fun sendChatMessage(interactionId: String, content: String) {
        //ai请求 针对文字发送
        viewModel.chatWithAI(content,interactionId)
    }

    /**重启计时 */
    fun clickOrBeforeJumpPage() {
        viewModel.onClickOrBeforeJumpPage()
    }

    /**webview 音视频播放状态变化，开始播放时重启计时 */
    fun onWebviewVideoOrAudioChanged(isPlay: Boolean) {
        // Only the start of playback restarts the timer. Stopping playback leaves it untouched.
        if (isPlay) {
            viewModel.onClickOrBeforeJumpPage()
        }
    }

    private fun onNoteListScrolledToTop() {}

}
