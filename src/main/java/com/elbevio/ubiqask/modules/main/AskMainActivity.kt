/*
 * Hosts the main bottom-navigation screen: it inflates the layout, ties the navigation view to the
 * nav controller, and moves the nav host fragment's bottom edge depending on the selected tab.
 * Global EventBus events for login, config, user refresh, new messages and navigation requests are
 * received on the main thread. Camera requests first set homeViewModel.cameraTypeBean.levelType
 * and then navigate to the live home tab after a delay. Shared state includes the back-press time
 * in mFirstTime, the launch time in startLaunchTime for stay-time analytics, and
 * viewModel.isUpdateFragment, which onRestart sets and onResume consumes.
 */
package com.elbevio.ubiqask.modules.main

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.app.NotificationManagerCompat
import androidx.navigation.findNavController
import com.elbevio.ubiqask.modules.call.main.MainPushViewModel
import com.elbevio.ubiqask.modules.camera.buss.AiHttpManager
import com.elbevio.ubiqask.modules.camera.view.IAskCameraView
import com.elbevio.ubiqask.modules.main.events.CameraModeEvent
import com.elbevio.ubiqask.modules.main.events.ImageSelectEvent
import com.elbevio.ubiqask.modules.main.utils.BannerDialogHelper
import com.elbevio.ubiqask.modules.main.widget.HomeWorkIntercept
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityMainAskIndexBinding
import com.elbevio.ubiqask.modules.usersettings.bll.UserinfoBll
import com.evrirex.common.activitymanager.ActivityManager
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.base.XrsCrashReport
import com.evrirex.common.business.AppBll
import com.evrirex.common.business.UserBll
import com.evrirex.common.event.MineEvent
import com.evrirex.common.event.NavigationEvent
import com.evrirex.common.event.RefreshConfigEvent
import com.evrirex.common.event.RefreshUserEvent
import com.evrirex.common.event.UserNewMessageEvent
import com.evrirex.common.login.LogOutBroadcast
import com.evrirex.common.login.LoginActionEvent
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.sharedata.ShareDataManager
import com.evrirex.common.statistics.StatisticsPresenter
import com.evrirex.common.util.ResUtils
import com.evrirex.common.util.StatusBarConfig
import com.evrirex.lib.analytics.umsagent.UmsAgentManager
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil
import com.evrirex.lib.log.Loger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import org.scilab.forge.jlatexmath.core.AjLatexMath

class AskMainActivity : BaseHomePageActivity() {
    companion object {
        val TAG: String = AskMainActivity::class.java.simpleName
    }

    /**
     * Holds push start/stop and the isUpdateFragment flag that links onRestart to onResume.
     */
    private val viewModel: MainPushViewModel by viewModels()
    /**
     * Created with the activity itself and used only in onResume to refresh the ASR config.
     */
    private val aiHttpManager = AiHttpManager(this)

    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press after login always shows the toast.
     */
    private var mFirstTime: Long = 0
    /**
     * Seconds timestamp set by launchTimePoint and read by exitTimePoint to compute stay duration.
     */
    private var startLaunchTime: Long = 0

    private lateinit var binding: ActivityMainAskIndexBinding
    /**
     * Shared instance used by onResume and onLoginEvent; initData and the refresh handlers build
     * their own UserinfoBll instead.
     */
    val userinfoBll = UserinfoBll(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainAskIndexBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Registration comes after the binding is set, so handlers that touch binding.navView
        // never see an uninitialized lateinit.
        EventBus.getDefault().register(this)
        initAppInMainPage()
        initView()
        loadData()
        initViewModel()
        initObserver()
        initData()

        // LaTeX setup runs on a background pool and only when no paint exists yet, so later
        // activity creations skip it.
        ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute {
            if (AjLatexMath.getPaint() == null) {
                AjLatexMath.init(BaseApplication.getContext())
                AjLatexMath.setColor(-15066598)
            }
        }
        saveGuestData()
    }

    private fun initAppInMainPage() {
        // Tags crash reports with the current student id before any other setup runs.
        XrsCrashReport.setUserId(UserBll.getInstance().myUserInfoEntity.stuId)
    }

    override fun onStatusBarConfig(statusBarConfig: StatusBarConfig) {
        super.onStatusBarConfig(statusBarConfig)
        // Applied after super so this color overrides whatever the base status-bar config set.
        setNavigationColor(
            resources.getColor(
                R.color.COLOR_FFFFFF,
                theme
            )
        )
    }

    fun hideNavView(isHide: Boolean, noAnim: Boolean = false) {
        // Any running nav animation is cleared first. The early returns compare against the
        // current visibility, so a request for the state the view already has does nothing.
        binding.navView.clearAnimation()
        if (isHide && binding.navView.visibility == View.GONE) return
        if (!isHide && binding.navView.visibility == View.VISIBLE) return
        if (noAnim) {
            // With noAnim the visibility flips at once and no listener is involved.
            binding.navView.run {
                visibility = if (!isHide) View.VISIBLE else View.GONE
            }
            return
        }
        // Both animations are loaded on every call, although only one of them is started.
        val appearAnim = AnimationUtils.loadAnimation(this, R.anim.ask_main_nav_in)
        val dismissAnim = AnimationUtils.loadAnimation(this, R.anim.ask_main_nav_out)
        if (isHide) {
            // When hiding, the dismiss animation plays first and the view is set GONE in
            // onAnimationEnd. When showing, VISIBLE is set before the appear animation starts.
            binding.navView.run {
                dismissAnim.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        binding.navView.run { visibility = View.GONE }
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }
                })
                startAnimation(dismissAnim)
            }
        } else {
            appearAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationEnd(animation: Animation?) {
                    binding.navView.run { visibility = View.VISIBLE }
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }
            })
            binding.navView.visibility = View.VISIBLE
            binding.navView.startAnimation(appearAnim)
        }
    }

    private fun initView() {
        initNavGraph()
        binding.navView.run {
            // navController comes from the base class after initNavGraph, so initNavGraph must run
            // first.
            this.setupWithNavController(navController)
            // The bar starts in the last known mode, or Default when the LiveData has no value
            // yet.
            val mode = homeViewModel.oldMode.value ?: MainMode.Default
            setMode(mode, null)

            // Every tab selection sets the system navigation bar color: dark for the live home tab
            // and light for all others.
            setOnItemSelectedListener {
                if (it == R.id.navigation_live_home) {
                    setNavigationBarColor(false)
                } else {
                    setNavigationBarColor(true)
                }
                // Stays empty for any tab not matched below, so the analytics event is still sent,
                // with an empty action_type.
                var actionType = ""
                try {
                    if (it == R.id.navigation_chatdot) {
                        actionType = "chat"
                    } else if (it == R.id.navigation_study_home) {
                        actionType = "study"
                    } else if (it == R.id.navigation_live_home) {
                        actionType = "recognize"
                    } else if (it == R.id.navigation_live_training) {
                        actionType = "practice"
                    } else if (it == R.id.navigation_live_mine) {
                        actionType = "mine"
                        // Selecting the mine tab persists a clicked flag and hides its red dot,
                        // which onHasNewMessage shows again.
                        ShareDataManager.getInstance().put(
                            "LAST_SHOW_ALREADY_CLICK",
                            true,
                            2
                        )
                        binding.navView.setRedDotVisible(
                            homeViewModel.oldMode.value ?: MainMode.Default, View.GONE
                        )
                    }
                } finally {
                    // The finally block makes sure the click is tracked even if the persistence or
                    // red-dot call throws.
                    val properties = JSONObject()
                    try {
                        properties.put("action_type", actionType)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    SensorsDataUtils.trackByClick("bottom_navi_click", properties)
                }
                if (it == R.id.navigation_chatdot) {
                    // The chat tab goes full screen at once. For other tabs the change is posted,
                    // so it runs after the current selection has been handled.
                    setConstraint(true)
                } else {
                    post {
                        setConstraint(false)
                    }
                }
                // Returning true accepts the selection.
                return@setOnItemSelectedListener true
            }
            setIntercept(object : HomeWorkIntercept {
                override fun changeToPosition(next: () -> Unit) {
                    // With no pending homework id the tab switch goes ahead at once. Otherwise a
                    // dialog must be confirmed, and the id is cleared before continuing so the
                    // next switch is not intercepted again.
                    if (TextUtils.isEmpty(homeViewModel.cameraTypeBean.mHwId)) {
                        next()
                    } else {
                        showHoweWorkDialog(object : OnUnDoubleClickListener() {
                            override fun onUnDoubleClick(v: View?) {
                                homeViewModel.cameraTypeBean.mHwId = null
                                next()
                            }
                        })
                    }
                }
            })
        }
    }

    /**
     * Rewires the nav host fragment's bottom edge at runtime: full screen anchors it to the
     * container bottom so it extends under the bar, otherwise it ends at the top of nav_view.
     */
    fun setConstraint(fullscreen: Boolean) {
        val cl = findViewById<ConstraintLayout>(R.id.container)
        val set = ConstraintSet()
        // Cloning copies the layout's current constraints, so only the bottom connection below
        // changes.
        set.clone(cl)
        if (fullscreen) {
            set.connect(
                R.id.nav_host_fragment_activity_main_live_index,
                ConstraintSet.BOTTOM,
                R.id.container,
                ConstraintSet.BOTTOM
            )
        } else {
            set.connect(
                R.id.nav_host_fragment_activity_main_live_index,
                ConstraintSet.BOTTOM,
                R.id.nav_view,
                ConstraintSet.TOP
            )
        }
        set.applyTo(cl)
    }

    private fun initData() {
        val bll = UserinfoBll(null)
        // A session is treated as valid only when the login flag is set and the token is
        // non-empty. Only then are user info and configs fetched and push started; otherwise the
        // user is told and logged out with the token-empty type.
        if (AppBll.getInstance().isAlreadyLogin && !TextUtils.isEmpty(UserBll.getInstance().talToken)) {
            bll.getUserInfo()
            bll.getAppConfig()
            bll.requestNewAppConfig()
            viewModel.startPush(this)
        } else {
            XesToastUtils.showToast(ResUtils.getString(R.string.login_token_empty))
            AppBll.getInstance().loginOut(LogOutBroadcast.TYPE_TOKEN_EMPTY, "登录态校验失败")
        }
        // Version config, the update check and the page report run whether or not the session was
        // valid.
        AppBll.getInstance().getAppVersionConfig()
        AppBll.getInstance().checkUpdate(true, null)
        StatisticsPresenter.getPresenter().reportAppMainPageEvent()
    }

    private fun initViewModel() {
        val notificationManager = NotificationManagerCompat.from(this)
        val areNotificationsEnabled = notificationManager.areNotificationsEnabled()
        // Only the disabled case is reported, so the isSupportNotification value sent is always
        // "false".
        if (!areNotificationsEnabled) {
            val map = HashMap<String, String>()
            map["isSupportNotification"] = areNotificationsEnabled.toString()
            map["event"] = "NotificationEnabled"
            UmsAgentManager.umsAgentDebug(this, "index_page_event", map)
        }
    }

    override fun onResume() {
        super.onResume()
        userinfoBll.createSessionAndJump()
        aiHttpManager.refreshAsrConfigIfNeed()
        val destination = navController.currentDestination
        // Re-navigates to the chat tab when the activity comes back from stopped while chat is
        // showing. The flag is cleared only on that path; if another tab is showing, it stays set
        // until a later resume on chat.
        if (destination !== null && destination.id == R.id.navigation_chatdot && viewModel.isUpdateFragment) {
            viewModel.isUpdateFragment = false
            navController.navigate(R.id.navigation_chatdot)
        }
    }

    override fun onRestart() {
        super.onRestart()
        // Set on every return from the stopped state; read and cleared in onResume.
        viewModel.isUpdateFragment = true
    }

    private fun loadData() {
        // The helper is built with the activity, the banner view model and the activity again as a
        // further argument; no reference to it is kept here.
        BannerDialogHelper(
            this, bannerViewModel, this@AskMainActivity
        )
    }

    private fun safeToast(text: String) {
        XesToastUtils.showToast(text)
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Back handling only applies while logged in; otherwise every key event goes to the
        // default handling.
        if (AppBll.getInstance().isAlreadyLogin) {
            val secondTime = System.currentTimeMillis()
            // Two-press exit: a press more than 2000 ms after the recorded one shows a toast and
            // records the time. Example: a press at 10000 ms, with mFirstTime 0, shows the toast;
            // a press at 11500 ms falls to the next branch; a press at 12500 ms would show the
            // toast again.
            if (event.keyCode == KeyEvent.KEYCODE_BACK && secondTime - mFirstTime > 2000 && event.action == KeyEvent.ACTION_DOWN) {
                try {
                    safeToast("再按一次退出程序")
                    mFirstTime = secondTime
                } catch (e: Exception) {
                    e.printStackTrace()
                    safeToast("再按一次退出程序")
                    mFirstTime = secondTime
                }
                return true
            } else if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                try {
                    moveTaskToBack(true)
                } catch (e: Exception) {
                    finish()
                }
                return true
            }
        }
        return super.dispatchKeyEvent(event)

    }

    override fun onStart() {
        try {
            super.onStart()
            // Paired with the unregister in onDestroy. The callback field is initialized during
            // construction, so it is already set here although it is declared further down.
            ActivityManager.getInstance().registerAppFrontCallback(mActivityFrontBackCallback)
            // Each start counts as a launch, in addition to the app-to-front callback.
            launchTimePoint()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Pops at most one back-stack entry; any throwable from this is swallowed so that the
            // unregister calls below still run.
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
            }
        } catch (t: Throwable) {

        }
        ActivityManager.getInstance().unRegisterAppFrontCallback(mActivityFrontBackCallback)
        // Paired with the register call in onCreate.
        EventBus.getDefault().unregister(this)
    }

    private val mActivityFrontBackCallback: ActivityManager.ActivityFrontBackCallback =
        ActivityManager.ActivityFrontBackCallback { app2Front ->
            if (app2Front) launchTimePoint() else exitTimePoint()
        }

    private fun launchTimePoint() {
        startLaunchTime = currentSecondTimestamp
        val properties = JSONObject()
        // currentSecondTimestamp is read separately here and above, so the tracked value can
        // differ from startLaunchTime by one second.
        properties.put("launch_timestamp", currentSecondTimestamp)
        SensorsDataUtils.trackByClick("timeofLaunch", properties)
        SensorsDataUtils.trackByShow("active_user")
    }

    private fun exitTimePoint() {
        // Seconds since the last launch point. Example: a launch at 5000 s and an exit at 5075 s
        // give a duration of 75.
        val stayDuration = currentSecondTimestamp - startLaunchTime
        val exitTimeProperties = JSONObject()
        exitTimeProperties.put("exit_timestamp", currentSecondTimestamp)
        SensorsDataUtils.trackByClick("timeofExit", exitTimeProperties)
        val stayTimeProperties = JSONObject()
        stayTimeProperties.put("duration", stayDuration)
        SensorsDataUtils.trackByShow("app_stay_time", stayTimeProperties)
    }

    /**
     * 获取当前时间戳（到秒
     */
    private val currentSecondTimestamp: Long
        get() = System.currentTimeMillis() / 1000

    /**
     * 登录实体
     *
     * @param baseBllEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(baseBllEvent: LoginActionEvent?) {
        Loger.d(TAG, " onLoginEvent()")
        if (baseBllEvent != null) {
            // A logout event stops push and closes the screen; a login event refreshes user info
            // and the version config. A null event is ignored.
            if (!baseBllEvent.isAlreadyLogin) {
                viewModel.stopPush()
                finish()
            } else {
                userinfoBll.getUserInfo()
                AppBll.getInstance().getAppVersionConfig()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAfterSDKLoginEvent(baseBllEvent: RefreshConfigEvent?) {
        Loger.d(TAG, " onAfterSDKLoginEvent()")
        // Uses the same login-plus-token check as initData before refreshing user info and app
        // config.
        if (baseBllEvent != null && AppBll.getInstance().isAlreadyLogin && !TextUtils.isEmpty(
                UserBll.getInstance().talToken
            )
        ) {
            val bll = UserinfoBll(null)
            bll.getUserInfo()
            bll.getAppConfig()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUser(refreshUserEvent: RefreshUserEvent?) {
        // Same gate as above; only user info is refreshed.
        if (refreshUserEvent != null && AppBll.getInstance().isAlreadyLogin && !TextUtils.isEmpty(
                UserBll.getInstance().talToken
            )
        ) {
            UserinfoBll(null).getUserInfo()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNavigationJump2(navigationEvent: CameraModeEvent?) {
        Loger.d(AskMainPadActivity.TAG, " onNavigationJump()")
        // Waits 200 ms, sets the camera level from the event, and then, if not already on live
        // home, waits another 300 ms before navigating. The level is set even when live home is
        // already showing.
        if (navigationEvent?.cameraModeType != null) {
            AppMainHandler.postDelayed({
                homeViewModel.cameraTypeBean.levelType = navigationEvent.cameraModeType!!
                val mNavController = this.findNavController(R.id.nav_host_fragment_activity_main_live_index)
                if (mNavController.currentDestination?.id != R.id.navigation_live_home) {
                    AppMainHandler.postDelayed({
                        mNavController.navigate(R.id.navigation_live_home)
                    }, 300)
                }
            }, 200)

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = false)
    fun onNavigationJump(navigationEvent: NavigationEvent?) {
        Loger.d(TAG, " onNavigationJump()")
        if (navigationEvent != null) {
            // Each camera type sets levelType before navigating: 2 for wrong-collect, 1 for
            // exam-paper erasure, and 3 via toCorrectionCamera for full-page correction and
            // homework. The plain camera and training types leave levelType unchanged. Unknown
            // types do nothing.
            when (navigationEvent.type) {
                //1-跳转扫码，2-跳转练习
                NavigationEvent.TYPE_CAMERA -> {
                    val mNavController =
                        this.findNavController(R.id.nav_host_fragment_activity_main_live_index)
                    if (mNavController.currentDestination?.id != R.id.navigation_live_home) {
                        // The 300 ms delay runs only when the target is not already the current
                        // destination.
                        AppMainHandler.postDelayed({
                            mNavController.navigate(R.id.navigation_live_home)
                        }, 300)
                    }
                }

                NavigationEvent.TYPE_TRAINING -> {
                    val mNavController =
                        this.findNavController(R.id.nav_host_fragment_activity_main_live_index)
                    if (mNavController.currentDestination?.id != R.id.navigation_live_training) {
                        AppMainHandler.postDelayed({
                            mNavController.navigate(R.id.navigation_live_training)
                        }, 300)
                    }
                }

                NavigationEvent.WRONG_COLLECT_CAMERA -> {
                    homeViewModel.cameraTypeBean.levelType = 2
                    val mNavController = this.findNavController(R.id.nav_host_fragment_activity_main_live_index)
                    if (mNavController.currentDestination?.id != R.id.navigation_live_home) {
                        AppMainHandler.postDelayed({
                            mNavController.navigate(R.id.navigation_live_home)
                        }, 300)
                    }
                }

                NavigationEvent.EXAM_PAPER_ERASURE_CAMERA -> {
                    homeViewModel.cameraTypeBean.levelType = 1
                    val mNavController = this.findNavController(R.id.nav_host_fragment_activity_main_live_index)
                    if (mNavController.currentDestination?.id != R.id.navigation_live_home) {
                        AppMainHandler.postDelayed({
                            mNavController.navigate(R.id.navigation_live_home)
                        }, 300)
                    }
                }

                NavigationEvent.FULLPAGE_CORRECTION_CAMERA -> {
                    toCorrectionCamera()
                }

                NavigationEvent.HOME_WORK_CAMERA -> {
                    toCorrectionCamera()
                }
            }
            // Runs for every non-null event, whatever its type.
            EventBus.getDefault().removeStickyEvent(navigationEvent)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHasNewMessage(baseBllEvent: UserNewMessageEvent?) {
        Loger.d(TAG, " UserNewMessageEvent")
        if (baseBllEvent != null && AppBll.getInstance().isAlreadyLogin && !TextUtils.isEmpty(
                UserBll.getInstance().talToken
            )
        ) {
            // Shows the red dot for the current mode; selecting the mine tab hides it.
            binding.navView.setRedDotVisible(
                homeViewModel.oldMode.value ?: MainMode.Default, View.VISIBLE
            )
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserInfo(event: MineEvent) {
        // Only USER_CONFIG events are handled; every other value of what is ignored.
        if (event.what == MineEvent.USER_CONFIG) {
            configHome()
            homeViewModel.getHomeWorkTipCount()
            saveGuestData()
        }
    }

    private fun setNavigationBarColor(isLight: Boolean) {
        if (isLight) {
            window.navigationBarColor = getColor(R.color.nav_bg_light)
        } else {
            window.navigationBarColor = getColor(R.color.nav_bg_night)
        }
    }

    private fun toCorrectionCamera() {
        // Level 3 is set before the delayed navigation, so the camera tab reads it when it opens.
        homeViewModel.cameraTypeBean.levelType = 3
        val mNavController = this.findNavController(R.id.nav_host_fragment_activity_main_live_index)
        if (mNavController.currentDestination?.id != R.id.navigation_live_home) {
            AppMainHandler.postDelayed({
                mNavController.navigate(R.id.navigation_live_home)
            }, 300)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only a successful result of the image selector is forwarded. The extras may be null.
        if (resultCode == RESULT_OK && requestCode == IAskCameraView.REQUEST_CODE_IMG_SELECTOR) {
            val event = ImageSelectEvent()
            val extras = intent?.extras
            event.bundle = extras
            //sticky event
            EventBus.getDefault().postSticky(event)
        }
    }

    override fun setNavigationBar(
        mode: MainMode,
        position: Int?
    ) {
        // Forwards both the mode and the optional position to the nav view.
        binding.navView.setMode(mode, position)
    }

    override fun getNavHostFragmentId(): Int {
        // The same container id that the findNavController calls and setConstraint use.
        return R.id.nav_host_fragment_activity_main_live_index
    }

    override fun getNavigationId(): Int {
        return R.navigation.askhome_navigation
    }

    override fun homeWorkJump() {
        // Goes through the event handler, so it behaves like a received HOME_WORK_CAMERA event and
        // ends in toCorrectionCamera.
        onNavigationJump(NavigationEvent(NavigationEvent.HOME_WORK_CAMERA))
    }
}
