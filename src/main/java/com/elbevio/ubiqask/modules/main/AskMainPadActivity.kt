/*
 * Hosts the tablet home screen: a NavHostFragment switched by a row of custom bottom buttons,
 * together with login handling, push start and stop, analytics and back-key handling. Button
 * clicks, restored state and EventBus navigation events all go through checkHomeWorkIntercept,
 * which may show a dialog while a homework id is set. It then calls onNavClick2, which picks a
 * destination by the current MainMode, and navigationPage, which navigates and repaints the
 * highlight. The highlight is purely visual: clearAllHighLight resets every button, then one
 * highlight method paints the chosen one, and onRestart repaints it from the current destination.
 * onCreate must assign navController in initView before loadData uses it, and EventBus
 * registration there is paired with unregister in onDestroy.
 */
package com.elbevio.ubiqask.modules.main

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.navigation.fragment.NavHostFragment

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.elbevio.ubiqask.modules.call.main.MainPushViewModel
import com.elbevio.ubiqask.modules.camera.buss.AiHttpManager
import com.elbevio.ubiqask.modules.camera.view.IAskCameraView
import com.elbevio.ubiqask.modules.main.events.CameraModeEvent
import com.elbevio.ubiqask.modules.main.events.ImageSelectEvent
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.SchoolInfoEvent
import com.elbevio.ubiqask.modules.main.utils.BannerDialogHelper
import com.elbevio.ubiqask.modules.main.widget.XesBottomNavigationView
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityMainAskPadIndexBinding
import com.elbevio.ubiqask.modules.usersettings.bll.UserinfoBll
import com.elbevio.ubiqask.modules.usersettings.view.UserinfoView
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
import com.evrirex.common.util.LoginEnter
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.analytics.umsagent.UmsAgentManager
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.string.XesStringUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.framework.utils.ThreadPoolExecutorUtil
import com.evrirex.lib.imageloader.ImageLoader
import com.evrirex.lib.imageloader.SingleConfig
import com.evrirex.lib.log.Loger

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import org.scilab.forge.jlatexmath.core.AjLatexMath

/**
 * 平板端主页面，底部导航由自定义按钮实现。
 */
class AskMainPadActivity : BaseHomePageActivity(), UserinfoView {
    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always fall outside the 2000 ms window.
     */
    private var mFirstTime: Long = 0
    private lateinit var binding: ActivityMainAskPadIndexBinding
    /**
     * Seconds timestamp set by launchTimePoint and read by exitTimePoint to compute stay time.
     */
    private var startLaunchTime = 0L
    /**
     * The viewModels delegate is lazy, so the view model is created on first access, which is
     * later than this field's initialization.
     */
    private val viewModel by viewModels<MainPushViewModel>()
    /**
     * Constructed with the instance, before onCreate runs; it is only used in onResume.
     */
    private var aiHttpManager = AiHttpManager(this)
    /**
     * Shared instance used by onLoginEvent and onResume; most other paths create a fresh
     * UserinfoBll(null) per call.
     */
    val userinfoBll = UserinfoBll(null)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainAskPadIndexBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // FLAG_LAYOUT_NO_LIMITS lets the window lay out beyond the screen bounds.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        // Registered before initialization so the @Subscribe handlers below can run on the main
        // thread; onDestroy unregisters.
        EventBus.getDefault().register(this)
        initAppInMainPage()
        initView()
        // Must follow initView: loadData calls checkHomeWorkIntercept, which reads navController,
        // and navController is only assigned inside initView.
        loadData(savedInstanceState)
        initViewModel()
        initObserver()
        initData()

        // The LaTeX library is initialized on a background pool so onCreate is not blocked; the
        // null paint check skips init when it has already run.
        ThreadPoolExecutorUtil.getLightThreadPoolExecutor().execute {
            if (AjLatexMath.getPaint() == null) {
                AjLatexMath.init(BaseApplication.getContext())
                AjLatexMath.setColor(0xff1a1a1a.toInt())
            }
        }

        saveGuestData()
    }

    private fun initAppInMainPage() {
        XrsCrashReport.setUserId(UserBll.getInstance().myUserInfoEntity.stuId)
    }

    private fun initView() {
        initNavGraph()
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.commit()
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.navfragment) as NavHostFragment

        // The inherited navController is set here; onResume, onRestart, onSaveInstanceState and
        // navigationPage all read it afterwards.
        navController = navHostFragment.navController
        // 用户头像
        binding.ivUserAvatar.setOnClickListener {
            // Every button passes through checkHomeWorkIntercept with default flags, so it
            // navigates and repaints unless its target is already the current destination.
            checkHomeWorkIntercept(R.id.navigation_school_person)
        }
        // 答疑
        binding.llChatdot.setOnClickListener {
            checkHomeWorkIntercept(R.id.navigation_chatdot)
        }
        // 扫题
        binding.navigationLiveHome.setOnClickListener {
            checkHomeWorkIntercept(R.id.navigation_live_home)
        }
        // 练习
        binding.navigationLiveTraining.setOnClickListener {
            checkHomeWorkIntercept(R.id.navigation_live_training)
        }
        // 更多
        binding.navigationMore.setOnClickListener {
            checkHomeWorkIntercept(R.id.navigation_ask_more)
        }
        // 设置
        binding.navigationSettings.setOnClickListener {
            checkHomeWorkIntercept(R.id.navigation_ask_setting)
        }
        // 通知弹窗
        binding.navigationTips.setOnClickListener {
            // Tourist users are sent to the login screen instead of the tips page, and the badge
            // stays visible; otherwise the click navigates, stores the clicked flag and hides the
            // badge.
            if (AppBll.getInstance().isTouristLogin) {
                LoginEnter.openLoginByTourist(
                    this@AskMainPadActivity,
                    true,
                    "游客退出并登录"
                )
            } else {
                checkHomeWorkIntercept(R.id.navigation_ask_tips);
                ShareDataManager.getInstance().put("LAST_SHOW_ALREADY_CLICK", true, 2);
                binding.badgeView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * A logged-in event refreshes user info and the version config; any other event stops push and
     * closes this activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginActionEvent?) {
        Loger.d(TAG, " onLoginEvent()")
        if (null == event) {
            return
        }

        if (event.isAlreadyLogin) {
            // 登录成功重新获取个人信息
            userinfoBll.getUserInfo()
            AppBll.getInstance().getAppVersionConfig()
        } else {
            viewModel.stopPush()
            finish()
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAfterSDKLoginEvent(event: RefreshConfigEvent?) {
        Loger.d(TAG, " onAfterSDKLoginEvent()")
        if (null == event) {
            return
        }
        // Needs both the logged-in flag and a non-empty token; initData, onRefreshUser and
        // onHasNewMessage use the same guard.
        if (AppBll.getInstance().isAlreadyLogin && !TextUtils.isEmpty(UserBll.getInstance().getTalToken())) {
            // 登录成功重新获取个人信息
            val userinfoBll = UserinfoBll(null)
            userinfoBll.getUserInfo()
            userinfoBll.getAppConfig()
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUser(event: RefreshUserEvent?) {
        if (null != event && AppBll.getInstance().isAlreadyLogin && !TextUtils.isEmpty(
                UserBll.getInstance().getTalToken()
            )
        ) {
            UserinfoBll(null).getUserInfo()
        }

    }
    /**
     * Maps a NavigationEvent type to a bottom button. It clicks that button, so the click goes
     * through checkHomeWorkIntercept, and then repaints the highlight. Types not listed do
     * nothing, but the sticky event is still removed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNavigationJump(event: NavigationEvent?) {
        Loger.d(TAG, " onNavigationJump()")
        if (event == null) {
            return
        }
        // 按事件类型切换底部导航
        val jumpRunnable = Runnable {
            val type: Int = event.type
            when (type) {
                NavigationEvent.TYPE_CAMERA -> {
                    binding.navigationLiveHome.performClick()
                    clearAllHighLight()
                    highlightCamera()
                }

                NavigationEvent.TYPE_TRAINING -> {
                    // The highlight is repainted right after the click, whether or not the click
                    // actually navigated.
                    binding.navigationLiveTraining.performClick()
                    clearAllHighLight()
                    highlightTraining()
                }

                NavigationEvent.MORE -> {
                    binding.navigationMore.performClick()
                    clearAllHighLight()
                    highlightMore()
                }

                NavigationEvent.WRONG_COLLECT_CAMERA -> {
                    // levelType is written on the shared cameraTypeBean before performClick, so
                    // the value is already set when the click handler runs.
                    homeViewModel.cameraTypeBean.levelType=2
                    binding.navigationLiveHome.performClick()
                    clearAllHighLight()
                    highlightCamera()
                }
                NavigationEvent.EXAM_PAPER_ERASURE_CAMERA -> {
                    homeViewModel.cameraTypeBean.levelType=1
                    binding.navigationLiveHome.performClick()
                    clearAllHighLight()
                    highlightCamera()
                }

                NavigationEvent.FULLPAGE_CORRECTION_CAMERA,
                NavigationEvent.HOME_WORK_CAMERA -> {
                    // Both camera types share this branch and set levelType to 3; homeWorkJump
                    // goes through here with HOME_WORK_CAMERA.
                    homeViewModel.cameraTypeBean.levelType=3
                    binding.navigationLiveHome.performClick()
                    clearAllHighLight()
                    highlightCamera()
                }
            }

        }
        // A delayMs of 0 or less jumps at once; for example 300 posts the runnable to run 300 ms
        // later on the main handler.
        if (event.delayMs <= 0) {
            jumpRunnable.run()
        } else {
            AppMainHandler.postDelayed(jumpRunnable, event.delayMs)
        }
        // The sticky event is removed at once, even when the jump is delayed; the runnable already
        // holds the event.
        EventBus.getDefault().removeStickyEvent(event)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNavigationJump2(event: CameraModeEvent?) {
        Loger.d(TAG, " onNavigationJump2()")
        // Events without a camera mode are ignored, and the !! inside the runnable relies on this
        // check.
        if (event ==null || event.cameraModeType == null) {
            return
        }

        // Always waits 500 ms; the sticky event is removed only when the runnable runs, after the
        // jump.
        AppMainHandler.postDelayed({
            homeViewModel.cameraTypeBean.levelType = event.cameraModeType!!
            binding.navigationLiveHome.performClick()
            clearAllHighLight()
            highlightCamera()
            EventBus.getDefault().removeStickyEvent(event)
        },500)

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHasNewMessage(event: UserNewMessageEvent?) {
        Loger.d(AskMainActivity.TAG, " UserNewMessageEvent")
        if (null != event && AppBll.getInstance().isAlreadyLogin && !TextUtils.isEmpty(
                UserBll.getInstance().getTalToken()
            )
        ) {
            Loger.d(TAG, "onPmSuccessonPmSuccessonPmSuccess4 ")
            // The badge stays visible until the tips button is clicked by a logged-in user.
            binding.badgeView.setVisibility(View.VISIBLE)
        }
    }


    /**
     * 已登录时拉取用户信息和配置并开启推送，否则登出。
     */
    private fun initData() {
        // 先获取用户信息
        val userinfoBll = UserinfoBll(null)
        // Logged in with a token: fetch user info and configs and start push. Otherwise show a
        // toast and log out with TYPE_TOKEN_EMPTY. The version config, update check and main-page
        // report below run in both cases.
        if (AppBll.getInstance().isAlreadyLogin && !TextUtils.isEmpty(UserBll.getInstance().getTalToken())) {
            userinfoBll.getUserInfo()
            userinfoBll.getAppConfig()

            userinfoBll.requestNewAppConfig()

            viewModel.startPush(this)
        } else {
            XesToastUtils.showToast(ResUtils.getString(R.string.login_token_empty))
            AppBll.getInstance().loginOut(LogOutBroadcast.TYPE_TOKEN_EMPTY, "登录态校验失败")
        }

        AppBll.getInstance().getAppVersionConfig()
        AppBll.getInstance().checkUpdate(true, null)
        StatisticsPresenter.getPresenter().reportAppMainPageEvent()

    }

    /**
     * Only reports when notifications are disabled; when they are enabled nothing is sent.
     */
    private fun initViewModel() {
        // 加一些通知统计
        val notificationEnabled: Boolean =
            NotificationManagerCompat.from(this).areNotificationsEnabled()
        if (!notificationEnabled) {
            // 1. 上传通知统计ums
            val map = HashMap<String, String>()
            map.put("isSupportNotification", notificationEnabled.toString())
            map.put("event", "NotificationEnabled")
            UmsAgentManager.umsAgentDebug(this, "index_page_event", map)


        }
    }

    override fun initObserver() {
        // super.initObserver runs first, and the banner dialog helper is then built with the
        // inherited bannerViewModel.
        super.initObserver()
        BannerDialogHelper(this,bannerViewModel,this)
    }

    /**
     * Runs on every resume: it refreshes the session, the ASR config and the avatar, then may
     * reload the chat page.
     */
    override fun onResume() {
        super.onResume()
        //重新设置sessionId
        userinfoBll.createSessionAndJump()
        //刷新asr配置
        aiHttpManager.refreshAsrConfigIfNeed()

        //设置头像
        showUserAvatar()

        //需要时重新加载答疑页面
        val currentItemId = navController.currentDestination?.id
        // Reloads at most once per restart. onRestart sets isUpdateFragment, and here it is
        // cleared before navigating again, so a resume that onRestart did not flag does not
        // reload.
        if (currentItemId == R.id.navigation_chatdot) {
            if (viewModel.isUpdateFragment) {
                viewModel.isUpdateFragment = false
                navController.navigate(R.id.navigation_chatdot)
            }
        }

    }

    /**
     * 根据保存的状态恢复。
     */
    private fun loadData(savedInstanceState: Bundle?) {
        // Restores the highlight after the activity is recreated. needRefreshNavigation=false with
        // forceRefreshStatus=true repaints without navigating. Example: with a saved
        // navigation_live_training and a non-Chinese mode, navigationPage clears the highlight,
        // highlights training and sends practice, but does not navigate. A missing key gives
        // getInt 0, which matches no branch, so only the session refresh runs.
        if (null != savedInstanceState) {
            val currentId = savedInstanceState?.getInt(KEY_DEFAULT_INDEX)
            checkHomeWorkIntercept(currentId as Int,false,true);
        }
    }

    /**
     * 保存当前导航目的地 id。
     *
     * @param outState
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // 加更多容错
        val item= navController.currentDestination
        // When there is no current destination nothing is stored, so loadData later reads 0.
        if (null == item)
        {
            super.onSaveInstanceState(outState)
            return
        }
        outState.putInt(KEY_DEFAULT_INDEX, item.id)
        super.onSaveInstanceState(outState)
    }

    /**
     * Only applies when logged in. Example: a back press at 10000 ms (10000 - 0 > 2000) shows the
     * toast, sets mFirstTime to 10000 and is consumed. Another press at 11500 (a gap of 1500)
     * moves the task to the background instead of finishing. Key-up events and other keys go to
     * super.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (AppBll.getInstance().isAlreadyLogin) {
            val secondTime = System.currentTimeMillis()
            if (event.keyCode == KeyEvent.KEYCODE_BACK && secondTime - mFirstTime > 2000 && event.action == KeyEvent.ACTION_DOWN) {
                try {
                    XesToastUtils.showToast("再按一次退出程序")
                    mFirstTime = secondTime
                } catch (e: Exception) {
                    e.printStackTrace()
                    XesToastUtils.showToast("再按一次退出程序")
                    mFirstTime = secondTime
                }
                return true
            } else if (event.keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
                try {
                    // moveTaskToBack(true) keeps the activity alive in the background; finish is
                    // only the fallback when it throws.
                    moveTaskToBack(true)
                } catch (e: Exception) {
                    finish()
                }
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Each start records a launch point and registers the foreground/background callback;
     * onDestroy unregisters it.
     */
    override fun onStart() {
        super.onStart()
        ActivityManager.getInstance().registerAppFrontCallback(mActivityFrontBackCallback)
        launchTimePoint()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Pops one back-stack entry if there is any; anything thrown is swallowed so teardown
            // continues to unregister.
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
            }
        } catch (t: Throwable) {
        }
        ActivityManager.getInstance().unRegisterAppFrontCallback(mActivityFrontBackCallback)
        EventBus.getDefault().unregister(this)
    }


    /**
     * Called from onStart and whenever the app returns to the foreground; it resets the base time
     * for the next stay-time duration.
     */
    private fun launchTimePoint() {
        startLaunchTime = getCurrentSecondTimestamp()
        val properties = JSONObject()
        properties.put("launch_timestamp", getCurrentSecondTimestamp())
        SensorsDataUtils.trackByClick("timeofLaunch", properties)
        SensorsDataUtils.trackByShow("active_user")
    }

    private fun exitTimePoint() {
        // Whole seconds, for example launched at 1000 s and exited at 1250 s gives a duration of
        // 250.
        val duration = getCurrentSecondTimestamp() - startLaunchTime
        val properties1 = JSONObject()
        properties1.put("exit_timestamp", getCurrentSecondTimestamp())
        SensorsDataUtils.trackByClick("timeofExit", properties1)
        val properties2 = JSONObject()
        properties2.put("duration", duration)
        SensorsDataUtils.trackByShow("app_stay_time", properties2)
    }

    /**
     * Runs launchTimePoint when the app comes to the front and exitTimePoint when it goes to the
     * back.
     */
    private val mActivityFrontBackCallback: ActivityManager.ActivityFrontBackCallback =
        ActivityManager.ActivityFrontBackCallback { isFront ->
            if (isFront) {
                launchTimePoint()
            } else {
                exitTimePoint()
            }
        }

    private fun getCurrentSecondTimestamp(): Long {
        val currentMillisecond = System.currentTimeMillis()
        // Integer division truncates, for example 12999 ms gives 12 s.
        return currentMillisecond / 1000
    }


    /**
     * Also fired by the More and tips branches in onNavClick2, not only by Settings.
     */
    fun sensorClickSettings() {
        SensorsDataUtils.trackByClick("settings_click", JSONObject())
    }

    fun sensorClickFeedback() {
        SensorsDataUtils.trackByClick("feedback_click", JSONObject())
    }


    /**
     * 按模式设置底部导航的文字和图标。
     *
     * @param mode
     */
    override fun setNavigationBar(mode : MainMode,position:Int?){
        when(mode){
            MainMode.ChineseHomeWork ->{
                binding.tvChatdot.text=getString(XesBottomNavigationView.homeWorkBean.textResId)
                binding.tvLiveTraining.text=getString(XesBottomNavigationView.chineseHomeBean.textResId)
                binding.ivLiveTraining.setImageResource(R.drawable.ic_self_study_normal)
                binding.ivLiveTraining.invalidate()
            }
            else ->{
                binding.tvChatdot.text=getString(R.string.navigator_title_study)
                binding.tvLiveTraining.text=getString(XesBottomNavigationView.trainingBean.textResId)
                binding.ivLiveTraining.setImageResource(XesBottomNavigationView.trainingBean.drawableResId)
            }
        }
        if(position == 2){
            clearAllHighLight()
            highlightTraining()
        }
    }


    /**
     * 清除所有底部栏目的高亮，练习图标随当前模式而定。
     */
    private fun clearAllHighLight() {
        // The training icon follows oldMode, so the reset icon matches whichever label
        // setNavigationBar set. Settings and tips only change icons, not text color, and the
        // avatar is not touched.
        val trainingImageId =
            if (homeViewModel.oldMode.value == MainMode.ChineseHomeWork) XesBottomNavigationView.chineseHomeBean.drawableResId
            else XesBottomNavigationView.trainingBean.drawableResId
        //答疑按钮失焦
        binding.llChatdot.background = null
        // 练习按钮失焦
        binding.navigationLiveTraining.background = null
        // 扫题按钮失焦
        binding.navigationLiveHome.background = null


        binding.ivChatdot.setImageResource(XesBottomNavigationView.homePageBean.drawableResId)
        binding.tvChatdot.setTextColor(resources.getColor(R.color.ubiq_color_text_auxiliary,null))
        binding.ivLiveHome.setImageResource(XesBottomNavigationView.cameraBean.drawableResId)
        binding.tvLiveHome.setTextColor(resources.getColor(R.color.ubiq_color_text_auxiliary,null))
        binding.ivLiveTraining.setImageResource(trainingImageId)
        binding.tvLiveTraining.setTextColor(resources.getColor(R.color.ubiq_color_text_auxiliary,null))


        // 更多按钮失焦
        binding.navigationMore.background = null
        binding.ivMore.setImageResource(R.drawable.ic_bottom_more_normal)
        binding.tvMore.setTextColor(getColor(R.color.ubiq_color_text_auxiliary))
        // 通知与设置按钮失焦
        binding.navigationTips.background = null
        binding.ivTips.setImageResource(R.drawable.iv_home_tips)
        binding.navigationSettings.background = null
        binding.ivSettings.setImageResource(R.drawable.ic_home_setting)

    }

    /**
     * 高亮答疑
     */
    private fun highlightChatDot() {
        binding.llChatdot.background = ContextCompat.getDrawable(
            this, R.drawable.shape_grey_round
        )
        binding.ivChatdot.setImageResource(R.drawable.ic_buttom_study_checked);
        binding.tvChatdot.setTextColor(resources.getColor(R.color.ubiq_color_main))
    }

    /**
     * 高亮练习
     */
    private fun highlightTraining() {

        // The selected icon also depends on oldMode, matching clearAllHighLight's choice of
        // unselected icon.
        val trainingSelectImageId = if(homeViewModel.oldMode.value == MainMode.ChineseHomeWork) XesBottomNavigationView.chineseHomeBean.selectDrawableResId else XesBottomNavigationView.trainingBean.selectDrawableResId
        binding.navigationLiveTraining.background = ContextCompat.getDrawable(
            this, R.drawable.shape_grey_round
        )
        binding.ivLiveTraining.setImageResource(trainingSelectImageId)
        binding.tvLiveTraining.setTextColor(resources.getColor(R.color.ubiq_color_main))

    }

    private fun highlightCamera() {
        binding.navigationLiveHome.background = ContextCompat.getDrawable(
            this, R.drawable.shape_grey_round
        )
        binding.ivLiveHome.setImageResource(R.drawable.ic_bottom_camera_pad_checked)
        binding.tvLiveHome.setTextColor(resources.getColor(R.color.ubiq_color_main))

    }

    private fun highlightSetting(){
        binding.navigationSettings.background = ContextCompat.getDrawable(
            this, R.drawable.shape_grey_round
        )
        binding.ivSettings.setImageResource(R.drawable.ic_home_setting_select)
    }

    private fun highlightMore(){
        binding.navigationMore.background = ContextCompat.getDrawable(
            this, R.drawable.shape_grey_round
        )
        binding.ivMore.setImageResource(R.drawable.ic_bottom_more_selected)
        binding.tvMore.setTextColor(getColor(R.color.ubiq_color_main))

    }

    private fun highlightTips(){
        binding.navigationTips.background = ContextCompat.getDrawable(
            this, R.drawable.shape_grey_round
        )
        binding.ivTips.setImageResource(R.drawable.iv_home_tips_select)

    }

    /**
     * Commits a replace transaction on the navfragment container directly; it does not go through
     * navController.
     */
    fun switchFragment(newFragment: Fragment) {
        val ft: FragmentTransaction = supportFragmentManager.beginTransaction()
        ft.replace(R.id.navfragment, newFragment)
        ft.commit()
    }


    /**
     * An empty actionType leaves out the action_type property, but the bottom_navi_click event is
     * still sent.
     */
    fun sendTrack(actionType: String) {
        val properties = JSONObject()
        try {
            if (actionType.isNotEmpty()) {
                properties.put("action_type", actionType)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        SensorsDataUtils.trackByClick("bottom_navi_click", properties)
    }



    /**
     * For each menu item, finds its view by item id. If child 0 is a ViewGroup, it treats child 1
     * as the label group and sets every TextView in it to 12dp. Child 1 must be a ViewGroup, or
     * the cast throws.
     */
    private fun setNavigationViewTextSize(bottomNavigationView : BottomNavigationView){
        for (i in 0 until bottomNavigationView.menu.size()) {
            val menuItemView: ViewGroup = bottomNavigationView.findViewById(bottomNavigationView.menu.getItem(i).getItemId())

            //遍历menuItemView子View里边的子View
            if(menuItemView.get(0) is ViewGroup){
                val menuLabelItemView= menuItemView.get(1) as ViewGroup

                for (i1 in 0 until menuLabelItemView.childCount){
                    val item=menuLabelItemView.getChildAt(i1)
                    //设置menu菜单上面文字的大小
                    if(item is TextView){
                        item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                    }
                }
            }


        }
    }

    /**
     * The UserinfoView callbacks are left empty, so update results and loading states have no
     * effect here.
     */
    override fun updateFail(msg: String) {
    }

    override fun updateSuccess() {
    }

    override fun dismissLoading() {
    }

    override fun showLoading() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMineEvent(event: MineEvent?) {
        if (event == null) {
            return
        }
        // The two checks are independent; USER_CONFIG refreshes the avatar and then calls the
        // inherited configHome and saveGuestData.
        if (event.what == MineEvent.USER_CONFIG) {
            Loger.d("MineFragment", "用户信息更新.")
            showUserAvatar()
            configHome()
            saveGuestData()
        }
        if (event.what == MineEvent.USER_CONFIG_AVATAQQR) {
            // Unlike the other calls, this passes the activity as the view, so the empty
            // UserinfoView callbacks above receive the result.
            UserinfoBll(this).getUserInfo()
        }
    }

    /**
     * 处理用户上传的头像
     */
    private fun showUserAvatar() {
        // A non-empty URL is loaded as a circle bitmap, and a failed load keeps whatever image was
        // shown before; an empty URL shows the default person icon.
        val imgUrl = UserBll.getInstance().getMyUserInfoEntity().getAvatarUrl()
        if (!XesStringUtils.isEmpty(imgUrl)) {
            ImageLoader.with(mContext).load(imgUrl).asCircle().asBitmap(object : SingleConfig.BitmapListener {
                override fun onSuccess(drawable: Drawable) {
                    binding.ivUserAvatar.setImageDrawable(drawable)
                }

                override fun onFail() {
                }
            })
        } else {
            binding.ivUserAvatar.setImageResource(R.drawable.ic_round_person)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSchoolEvent(event: SchoolInfoEvent?) {
        if (event != null) {
            // 解绑学校时暂无处理
            if (event.name == "unbind") {
            }
        }
    }

    override fun getNavHostFragmentId(): Int {
        // Must match the id used in initView to find the NavHostFragment.
        return R.id.navfragment
    }

    override fun getNavigationId(): Int {
        return R.navigation.pad_askhome_navigation
    }

    override fun homeWorkJump() {
        // Goes through onNavigationJump, so levelType 3 and the camera highlight are applied just
        // as for a posted HOME_WORK_CAMERA event.
        onNavigationJump(NavigationEvent(NavigationEvent.HOME_WORK_CAMERA))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful image-selector result is forwarded. Its extras, which may be null, are
        // posted sticky so a subscriber that registers later still receives them.
        if (resultCode == RESULT_OK && requestCode == IAskCameraView.REQUEST_CODE_IMG_SELECTOR) {
            val imageSelectEvent = ImageSelectEvent()
            imageSelectEvent.setBundle(data?.extras)
            EventBus.getDefault().postSticky(imageSelectEvent)
        }

    }

    /**
     * 重新回到页面时，按当前导航目的地恢复底部高亮。
     */
    override fun onRestart() {
        super.onRestart()
        // Lets the next onResume reload the chat page once.
        viewModel.isUpdateFragment = true
        // Repaints the highlight from the current destination. navigation_study_home maps to
        // training in ChineseHomeWork mode, because that mode's training button leads there, and
        // to chat otherwise. navigation_school_person and any destination not listed keep the
        // current highlight.
        when (navController.currentDestination?.id) {
            R.id.navigation_school_person -> {
            }
            R.id.navigation_chatdot -> {
                clearAllHighLight()
                highlightChatDot()
            }
            R.id.navigation_study_home -> {
                clearAllHighLight()
                if (homeViewModel.oldMode.value == MainMode.ChineseHomeWork) {
                    highlightTraining()
                } else {
                    highlightChatDot()
                }
            }
            R.id.navigation_live_home -> {
                clearAllHighLight()
                highlightCamera()
            }
            R.id.navigation_live_training -> {
                clearAllHighLight()
                highlightTraining()
            }
            R.id.navigation_ask_more->{
                clearAllHighLight()
                highlightMore()
            }
            R.id.navigation_ask_setting->{
                clearAllHighLight()
                highlightSetting()
            }
        }

    }
    /**
     * While a homework id is set, any target except the camera page first shows the dialog, and
     * only its click listener clears the id and goes on. Otherwise it goes on at once. The two
     * flags are passed through unchanged to onNavClick2.
     */
    fun checkHomeWorkIntercept(id: Int,needRefreshNavigation:Boolean=true,forceRefreshStatus:Boolean=false) {
        if ((!TextUtils.isEmpty(homeViewModel.cameraTypeBean.mHwId)) && id!=R.id.navigation_live_home) {
            showHoweWorkDialog(object :OnUnDoubleClickListener(){
                override fun onUnDoubleClick(v: View?) {
                    homeViewModel.cameraTypeBean.mHwId=null
                    onNavClick2(id,needRefreshNavigation,forceRefreshStatus)
                }

            })
        } else {
            onNavClick2(id,needRefreshNavigation,forceRefreshStatus)
        }
    }
    private fun onNavClick2(id: Int,needRefreshNavigation:Boolean=true,forceRefreshStatus:Boolean=false) {
        // Runs on every call, before the target is checked, even when nothing is navigated later.
        UserinfoBll(null).createSessionAndJump()
        if (id==R.id.navigation_school_person){
            val item= navController.currentDestination
            // The profile page skips navigationPage. With needRefreshNavigation false it only
            // clears the highlight, and tourists are sent to login after the highlight is already
            // cleared.
            if (item?.id!=R.id.navigation_school_person||forceRefreshStatus){
                clearAllHighLight()
                if (needRefreshNavigation){
                    if (AppBll.getInstance().isTouristLogin) {
                        LoginEnter.openLoginByTourist(
                            mContext,
                            true,
                            "游客退出并登录"
                        )
                        return
                    }

                    val bundle=Bundle()
                    // padHome=true is passed to the profile destination as a navigation argument.
                    bundle.putBoolean("padHome",true)
                    navController.navigate(R.id.navigation_school_person,bundle)
                    sendTrack("mine")
                }
            }
        }else if (id==R.id.navigation_chatdot){
            // The chat button opens navigation_homework in ChineseHomeWork mode. Otherwise it
            // loads the Talk banner and opens navigation_study_home. Both cases highlight chat and
            // send study.
            if (homeViewModel.oldMode.value == MainMode.ChineseHomeWork){
                navigationPage(R.id.navigation_homework, needRefreshNavigation, forceRefreshStatus, sensors = {
                    sendTrack("study")
                    highlightChatDot()
                })
            }else{
                bannerViewModel.getBanner(BannerLocation.Talk)
                navigationPage(R.id.navigation_study_home, needRefreshNavigation, forceRefreshStatus, sensors = {
                    sendTrack("study")
                    highlightChatDot()
                })
            }
        }else if(id==R.id.navigation_live_home){
            navigationPage(R.id.navigation_live_home, needRefreshNavigation, forceRefreshStatus, sensors = {
                sendTrack("recognize")
                highlightCamera()
            })
        }else if(id== R.id.navigation_live_training){
            //中文手写不进入练习页面。
            if (homeViewModel.oldMode.value == MainMode.ChineseHomeWork){
                // Opens the study page but highlights training, which is the same pairing
                // onRestart restores for navigation_study_home.
                navigationPage(R.id.navigation_study_home, needRefreshNavigation, forceRefreshStatus, sensors = {
                    sendTrack("study")
                    highlightTraining()
                })
            }else{
                navigationPage(R.id.navigation_live_training, needRefreshNavigation, forceRefreshStatus, sensors = {
                    highlightTraining()
                    sendTrack("practice")
                })
            }
        }else if(id== R.id.navigation_ask_more){
            navigationPage(R.id.navigation_ask_more, needRefreshNavigation, forceRefreshStatus, sensors = {
                highlightMore()
                sensorClickSettings()
            })
        }else if(id== R.id.navigation_ask_setting){
            navigationPage(R.id.navigation_ask_setting, needRefreshNavigation, forceRefreshStatus, sensors = {
                highlightSetting()
                sensorClickSettings()
                sendTrack("settings")
            })
        }else if(id== R.id.navigation_ask_tips){
            navigationPage(R.id.navigation_ask_tips, needRefreshNavigation, forceRefreshStatus, sensors = {
                highlightTips()
                sensorClickSettings()
            })
        }
    }

    /**
     * Example with defaults: from navigation_live_home, tapping training clears the highlight,
     * highlights training, sends practice and navigates. Tapping the camera again while on
     * navigation_live_home does nothing, not even tracking. A null current destination counts as
     * different, so the call proceeds.
     */
    private fun navigationPage(id:Int,needRefreshNavigation:Boolean=true,forceRefreshStatus:Boolean=false,sensors:(()->Unit)?){
        val item = navController.currentDestination
        // Does nothing when the target is already current, unless forced. With
        // needRefreshNavigation false, a forced call only redraws the highlight without
        // navigating. sensors runs after
        // clearAllHighLight and before navigate, so the highlight it sets is not wiped.
        if (item?.id!=id||forceRefreshStatus) {
            // 保存用户点击页面记录栈，用于返回手势，高亮记录等。
            if (needRefreshNavigation || forceRefreshStatus) {
                clearAllHighLight()
                sensors?.invoke()
                if (needRefreshNavigation) {
                    navController.navigate(id)
                }
            }
        }
    }

    companion object {
        /**
         * Bundle key under which onSaveInstanceState stores the current destination id, which
         * loadData reads back.
         */
        private const val KEY_DEFAULT_INDEX = "KEY_DEFAULT_INDEX"
        val TAG: String = AskMainPadActivity::class.java.simpleName
    }

}
