/*
 * Drives the study home screen: it wires shortcut buttons to routes, navigation events and chat
 * actions, and keeps the title, grade label, homework badge, homework toast and a self-advancing
 * ad pager in step with user data. State comes from three view models (one scoped to this
 * fragment, two shared across the activity), from EventBus events received between onViewCreated
 * and onDestroyView, and from a title controller whose callback reports join status and a numeric
 * state. Setup order matters: the binding is created in onCreateView, then the title controller,
 * click listeners, observers and finally banner loading. Title info is reloaded on first setup, on
 * each resume and on a user-config event, and the banner loop runs on the main thread until the
 * view is destroyed.
 */
package com.elbevio.ubiqask.modules.main.home.study

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.base.hideWithToastAnimation
import com.elbevio.ubiqask.modules.base.showWithToastAnimation
import com.elbevio.ubiqask.modules.call.main.ui.home.HomeViewModel
import com.elbevio.ubiqask.modules.camera.viewmodel.CameraPageParamsPresenter
import com.elbevio.ubiqask.modules.grade.AskGradeDialogFragment
import com.elbevio.ubiqask.modules.main.BannerLocation
import com.elbevio.ubiqask.modules.main.BannerViewModel
import com.elbevio.ubiqask.modules.main.MainMode
import com.elbevio.ubiqask.modules.main.home.common.HomeBaseFragment
import com.elbevio.ubiqask.modules.main.home.mine.BannerAdapter
import com.elbevio.ubiqask.modules.main.utils.HomeSchoolTitleController
import com.elbevio.ubiqask.modules.main.utils.LoginLocation
import com.elbevio.ubiqask.modules.main.utils.TitleListener
import com.elbevio.ubiqask.modules.main.home.study.bean.GreetingBean
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentStudyHomeBinding
import com.elbevio.ubiqask.modules.usersettings.bll.UserinfoBll
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.business.AppBll
import com.evrirex.common.business.UserBll
import com.evrirex.common.dialog.grade.OnGradeSelectedListener
import com.evrirex.common.entity.SchoolUserInfoEntity
import com.evrirex.common.event.BannerEvent
import com.evrirex.common.event.MineEvent
import com.evrirex.common.event.NavigationEvent
import com.evrirex.common.event.RefreshUserEvent
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.LoginEnter
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.xespermission.PermissionCallback
import com.evrirex.lib.xespermission.XesPermission
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Home tab fragment; most work happens in initView, and everything that touches mViewBinding needs
 * onCreateView to have run first.
 */
class StudyHomeFragment : HomeBaseFragment() {
    private val TAG = "StudyHomeFragment"
    /**
     * Scoped to this fragment, so it is recreated with the fragment and holds greetings, grade
     * name and homework state for this screen only.
     */
    internal val mViewModel: StudyViewModel by viewModels()
    /**
     * Activity-scoped, so mode, tip count, camera settings and special features are shared with
     * other fragments of the same activity.
     */
    private val homeViewModel: HomeViewModel by activityViewModels()

    /**
     * Stays null until onViewCreated; every use goes through a safe call, so earlier calls are
     * silently skipped.
     */
    private var titleUtils: HomeSchoolTitleController? = null
    /**
     * Also activity-scoped; supplies the homework pop-up flag and its extra tip count.
     */
    private val bannerViewModel: BannerViewModel by activityViewModels()

    private lateinit var mViewBinding: FragmentStudyHomeBinding
    /**
     * Created lazily on the main looper so the banner loop can touch the pager directly.
     */
    private val uiHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Kept equal to the pager's selected position by the page callback, so auto-scroll resumes
     * from wherever the user swiped to.
     */
    private var currentPage = 0
    /**
     * True only while the pager reports SCROLL_STATE_DRAGGING; the loop skips advancing during a
     * drag.
     */
    private var isUserInteracting = false
    /**
     * Remembered so the next loadBanner can unregister it before adding a new one.
     */
    private var bannerPageCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Self-rescheduling task: each run advances one page with animation unless the user is
     * dragging, then posts itself again 3000 ms later, so it keeps ticking until removed in
     * onDestroyView.
     */
    private val bannerLoop = object : Runnable {
        override fun run() {
            if (!isUserInteracting) {
                currentPage++
                mViewBinding.vpBanner.setCurrentItem(currentPage, true)
            }
            // Reposted even when the page was not advanced, so a drag only delays the next advance
            // rather than stopping the loop.
            uiHandler.postDelayed(this, 3000)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mViewBinding = FragmentStudyHomeBinding.inflate(inflater, container, false)
        // The status bar is made transparent in both layouts; only the navigation bar and inset
        // handling differ below.
        UbiqStatusBarUtils.setTransparentStatusBar(requireActivity().window, false)
        // Pad layouts get a transparent navigation bar, while phone layouts pad the root so
        // content starts below the system bars.
        val pad = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)
        if (pad) {
            UbiqStatusBarUtils.setTransparentNavigationBar(requireActivity().window, true)
        } else {
            ViewCompat.setOnApplyWindowInsetsListener(mViewBinding.root) { v, insets ->
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                // Only the top padding follows the system-bar inset; left and right keep the
                // root's existing padding and the bottom is forced to 0.
                v.setPadding(
                    mViewBinding.root.paddingLeft,
                    systemBars.top,
                    mViewBinding.root.paddingRight,
                    0
                )
                // Returned unconsumed so child views still receive the insets.
                insets
            }
        }

        // Sets a field inherited from HomeBaseFragment.
        version_status = "new"
        return mViewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must exist before initView, which calls initUserInfo and setListener on it.
        titleUtils =
            HomeSchoolTitleController(requireActivity(), mViewBinding.tvSchoolName, mViewBinding.tvGradeClass,mViewBinding.ivSchoolLogo)
        initView()
        // Registration pairs with the unregister in onDestroyView; a sticky MineEvent already
        // posted is delivered as soon as this runs.
        EventBus.getDefault().register(this)

    }

    private fun initView() {
        // Chat entry and both greeting buttons first go through getMicPer, so the action runs only
        // once the microphone permission is held.
        mViewBinding.chatView.tvJumpChat.setOnClickListener {
            getMicPer {
                jumpChatAction()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        mViewBinding.chatView.tvChangeSubject.setOnClickListener {
            mViewModel.getChatRecommend()
            SensorsDataUtils.trackByClick("jz_home_chat_another_click")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        mViewBinding.ivToTraining.setOnClickListener {

            // In ChineseHomeWork mode training opens its own module directly; in any other mode
            // the host is asked to switch to the training tab.
            if (homeViewModel.oldMode.value == MainMode.ChineseHomeWork) {
                EvriRexRouter.startModule("/gpthome/exercise/xrsmodule")
            } else {
                EventBus.getDefault().post(NavigationEvent(NavigationEvent.TYPE_TRAINING))
            }
            SensorsDataUtils.trackByClick("jz_home_prac_click")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)

        }
        mViewBinding.homeWork.setOnClickListener {
            // Resetting the shared tip count hides the homework badge through the tipCount
            // observer before the list opens.
            homeViewModel.tipCount.value = 0
            EvriRexRouter.startModule("/gpthome/homeworklist/xrsmodule")
            SensorsDataUtils.trackByClick("jz_home_ch_click")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        mViewBinding.ivToPs.setOnClickListener {
            // Level 0 is written to the shared camera settings and restoreExplainType runs before
            // the camera navigation event is posted; the homework-check button below writes level
            // 3 and skips the restore.
            homeViewModel.cameraTypeBean.levelType = 0
            CameraPageParamsPresenter.restoreExplainType(
                homeViewModel.cameraTypeBean, requireActivity()
            )
            EventBus.getDefault().post(NavigationEvent(NavigationEvent.TYPE_CAMERA))
            SensorsDataUtils.trackByClick("jz_home_photoqa_click")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        mViewBinding.ivToCheckHomeWork.setOnClickListener {
            homeViewModel.cameraTypeBean.levelType = 3
            EventBus.getDefault().post(NavigationEvent(NavigationEvent.TYPE_CAMERA))
            SensorsDataUtils.trackByClick("jz_home_hc_click")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        mViewBinding.chatView.tvQuestion1.setOnClickListener {
            // getOrNull means a missing list or a list with fewer entries makes the tap do nothing
            // apart from the click tracking.
            mViewModel.greetingListLiveData.value?.getOrNull(0)?.let { greeting ->
                getMicPer{greetingOneAction(greeting)}
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        mViewBinding.chatView.tvQuestion2.setOnClickListener {
            // Same as the first question but uses the second greeting, and hands it to a different
            // action class.
            mViewModel.greetingListLiveData.value?.getOrNull(1)?.let { greeting ->
                getMicPer{greetingTwoAction(greeting)}
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        mViewBinding.tvGrade.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                gotoUserInfoDialog("/gpthome/askgrade/xesmodule")
            }
        })

        mViewBinding.homeWorkHint.tvHomeWork.setOnClickListener {
            homeViewModel.tipCount.value = 0
            EvriRexRouter.startModule("/gpthome/homeworklist/xrsmodule")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        mViewBinding.tvJoinSchool.setOnClickListener {
            // Tourist users are sent to login instead of the school-account module; both paths
            // record the click before leaving.
            if (AppBll.getInstance().isTouristLogin) {
                LoginEnter.openLoginByTourist(
                    requireActivity(),
                    true,
                    "游客退出并登录"
                )
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            EvriRexRouter.startModule("/gpthome/schoolaccountmain/xrsmodule")
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        mViewBinding.tvGradeClass.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                // The grade dialog opens from the class label only in Default mode.
                if (homeViewModel.oldMode.value == MainMode.Default) {
                    gotoUserInfoDialog("/gpthome/askgrade/xesmodule")
                }
            }
        })
        mViewBinding.homeWorkHint.tvClose.setOnClickListener {
            mViewBinding.toast.hideWithToastAnimation()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }


        // Loads title info once on setup; onResume and onUserInfo reload it later.
        lifecycleScope.launch {
            titleUtils?.initUserInfo()
        }

        // The callback switches between the joined-school title (llTitle) and the plain title
        // (clTitle) and keeps the grade name in step with the matching source.
        titleUtils?.setListener(object : TitleListener {
            override fun joinSchoolCallBack(isJoinSchool: Boolean, state: Int) {
                if (isJoinSchool) {
                    mViewBinding.llTitle.visibility = View.VISIBLE
                    mViewBinding.clTitle.visibility = View.GONE
                    // State 2 gets a down arrow on the class label to hint that the grade can be
                    // changed; every other joined state clears it.
                    if (state == 2) {
                        requireActivity().getDrawable(R.drawable.ic_arrow_down)
                            .let {
                                mViewBinding.tvGradeClass.setCompoundDrawablesRelativeWithIntrinsicBounds(
                                    null, null, it, null
                                )
                            }
                    } else {
                        mViewBinding.tvGradeClass.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            null, null, null, null
                        )
                    }

                    // Only state 3 loads homework counts for this screen and the shared tip badge.
                    if (state == 3) {
                        mViewModel.getHomeWorkCount()
                        homeViewModel.getHomeWorkTipCount()
                    }
                    // Written only when the value changed, because each write makes the observer
                    // call getThematicList again.
                    if (mViewModel.gradeNameLiveData.value != getSchoolUserInfo()?.studentDetail?.gradeName.toString()) {
                        mViewModel.gradeNameLiveData.value =
                            getSchoolUserInfo()?.studentDetail?.gradeName.toString()
                    }
                } else {
                    mViewBinding.llTitle.visibility = View.GONE
                    mViewBinding.clTitle.visibility = View.VISIBLE
                    if (UserBll.getInstance().myUserInfoEntity?.gradeName.toString() != mViewModel.gradeNameLiveData.value) {
                        mViewModel.gradeNameLiveData.value =
                            UserBll.getInstance().myUserInfoEntity?.gradeName.toString()

                    }
                }
                // For states 0–2 the label is set from the school grade in state 2 and from the
                // user grade otherwise; a user grade equal to the placeholder compared here
                // becomes null, so setGrade shows the selection prompt.
                if (state == 0 || state == 1 || state == 2) {
                    val grade =
                        if (state == 2) getSchoolUserInfo()?.studentDetail?.gradeName
                        else {
                            if (UserBll.getInstance().myUserInfoEntity?.gradeName != "年级") UserBll.getInstance().myUserInfoEntity?.gradeName
                            else {
                                null
                            }
                        }
                    setGrade(grade)
                }
            }
        })
        // Observers are attached before initData so results triggered by loading are not missed.
        initObserve()
        initData()
    }

    /**
     * 获取权限
     */
    private fun getMicPer(next:()->Unit){
        // If request code 202 is already granted, next runs at once; otherwise the dialog shows
        // the audio rationale and next runs only from onGuarantee, so a denial silently drops the
        // action.
        if(!XesPermission.checkPermissionHave(context,202)){
            val msg :String? = context?.getString(R.string.permission_audio)
            XesPermission.checkCustomPermission(context,msg,object : PermissionCallback() {
                override fun onFinish() {
                }

                override fun onDeny(permission: String?, position: Int) {
                }

                override fun onGuarantee(permission: String?, position: Int) {
                    next()
                }
            }, 202)
            return
        }else{
            next()
        }
    }
    /**
     * Records which recommended topic was tapped, sending the session id and the English code from
     * senorChaType.
     */
    internal fun chatGreetingClickSenor(sessionId: String?, topicType: String?) {
        val type = senorChaType(topicType)
        val jsonObject = JSONObject()
        jsonObject.put("sessionId", sessionId)
        jsonObject.put("topic_type", type)
        SensorsDataUtils.trackByClick("jz_home_chat_recommend_topic_click", jsonObject)
    }

    private fun initData() {
        loadBanner()
        // Gives the fragment's view model access to the activity-scoped model, so work started
        // from it can reach shared state such as the tip count.
        mViewModel.homeWorkViewModel = homeViewModel
    }

    private fun initObserve() {
        mViewModel.greetingListLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                // Both labels are filled only when at least two greetings exist; a shorter list
                // leaves the previous text in place.
                if (it.size > 1) {
                    mViewBinding.chatView.tvQuestion1.text = it[0].greetingText
                    mViewBinding.chatView.tvQuestion2.text = it[1].greetingText
                }
            }
        }
        // A null feature list hides the subject list; any non-null value, even empty, shows it.
        homeViewModel.specialFeature.observe(viewLifecycleOwner) {
            if (it != null) {
                mViewBinding.recyclerSubject.visibility = View.VISIBLE
                mViewBinding.recyclerSubject.setData(it)
            } else {
                mViewBinding.recyclerSubject.visibility = View.GONE
            }
        }
        homeViewModel.oldMode.observe(viewLifecycleOwner) { mode ->
            setTabUi(mode)
        }
        // Badge text caps at two digits: 5 shows "5", 150 shows "99+", and 0 or less hides the
        // badge.
        homeViewModel.tipCount.observe(viewLifecycleOwner) {
            if (it > 0) {
                mViewBinding.tvHomeWorkMessage.visibility = View.VISIBLE
                var num = it.toString()
                if (it > 99) {
                    num = "99+"
                }
                mViewBinding.tvHomeWorkMessage.text = num
            } else {
                mViewBinding.tvHomeWorkMessage.visibility = View.GONE
            }
        }
        // Passes the homework state together with the view model's own tip count to the homework
        // card.
        mViewModel.homeWorkState.observe(viewLifecycleOwner) {
            mViewBinding.homeWork.setNum(it, mViewModel.tipCount)
        }
        bannerViewModel.homeworkPopUpIsShow.observe(viewLifecycleOwner) {
            // The toast appears only when the flag equals 1 and the banner extra reports a
            // positive tip count; a missing extra counts as 0.
            if (it != null && it == 1) {
                // 1显示
                val hwTip = bannerViewModel.extra?.tipCount ?: 0
                if (hwTip > 0) {
                    mViewBinding.homeWorkHint.tvHintContent.text =
                        requireActivity().getString(R.string.homework_taost_hint, hwTip)
                    showHomeWorkToast()
                }
            }

        }
        mViewModel.updateGradeSuccess.observe(viewLifecycleOwner) {
        }
        // Every new grade name reloads the thematic list for that grade.
        mViewModel.gradeNameLiveData.observe(viewLifecycleOwner) {
            homeViewModel.getThematicList(it)

        }
    }

    private fun startAutoScroll() {
        // 防止重复触发
        uiHandler.removeCallbacks(bannerLoop)
        // The first advance comes 3000 ms after loading, after which the loop reschedules itself.
        uiHandler.postDelayed(bannerLoop, 3000)
    }
    /**
     * Builds the ad pager from the cached "homepage_side" list; called on setup and again for each
     * matching BannerEvent.
     */
    private fun loadBanner() {
        val adList = UserBll.getInstance().getAdvertisementList("homepage_side")
        // A null or empty list hides both pager and indicator and returns before any callback or
        // loop is set up.
        if (adList.isNullOrEmpty()) {
            mViewBinding.vpBanner.visibility = View.GONE
            mViewBinding.indicator.visibility = View.GONE
            return
        }
        mViewBinding.vpBanner.visibility = View.VISIBLE
        mViewBinding.vpBanner.adapter = BannerAdapter(adList)
        // Each call to loadBanner replaces the previous callback on the pager. The callback writes
        // the two fields below.
        bannerPageCallback?.let { mViewBinding.vpBanner.unregisterOnPageChangeCallback(it) }
        // Tracking selection and drag state here is what lets bannerLoop continue from the user's
        // page and pause during drags.
        val pageCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentPage = position
            }
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                // 判断用户是否在拖动
                isUserInteracting = state == ViewPager2.SCROLL_STATE_DRAGGING
            }
        }
        mViewBinding.vpBanner.registerOnPageChangeCallback(pageCallback)
        bannerPageCallback = pageCallback

        // With one ad the indicator is hidden, but it is still bound below with a count of 1.
        if (adList.size == 1) {
            mViewBinding.indicator.visibility = View.GONE
        } else {
            mViewBinding.indicator.visibility = View.VISIBLE
        }
        mViewBinding.indicator.setupWithViewPagerForBanner(mViewBinding.vpBanner, adList.size)
        // Starts near the middle of the Int range without animation; for 3 ads this is 1073741823
        // - 1 = 1073741822, and the loop counts up from there.
        mViewBinding.vpBanner.setCurrentItem(Int.MAX_VALUE / 2 - adList.size / 2, false)
        // 启动自动轮播
        startAutoScroll()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBannerLoad(event: BannerEvent) {
        // Only the ad code this screen displays triggers a reload; other banner events are
        // ignored.
        if (event.getAdCode() == "homepage_side") {
            loadBanner()
        }
    }

    /**
     * Sticky, so a user-config event posted before this fragment registered is still handled on
     * registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onUserInfo(event: MineEvent) {
        if (event.type == MineEvent.USER_CONFIG) {
            lifecycleScope.launch {
                // Waits 10 ms before reloading title info, as onResume does.
                delay(10)
                titleUtils?.initUserInfo()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUser(event: RefreshUserEvent?) {
        // A user refresh is requested only when the event is present, the user is logged in and a
        // token exists; otherwise the event is ignored.
        if (event != null && AppBll.getInstance().isAlreadyLogin
            && !TextUtils.isEmpty(UserBll.getInstance().getTalToken())
        ) {
            //刷新用户信息
            val userinfoBll = UserinfoBll(null)
            userinfoBll.getUserInfo()
        }
    }

    /**
     * Default and ChineseHomeWork show the homework-check shortcut; every other mode shows the
     * homework card instead.
     */
    private fun setTabUi(mode: MainMode) {
        when (mode) {
            MainMode.Default, MainMode.ChineseHomeWork -> {
                mViewBinding.ivToCheckHomeWork.visibility = View.VISIBLE
                mViewBinding.homeWork.visibility = View.GONE
            }

            else -> {
                mViewBinding.ivToCheckHomeWork.visibility = View.GONE
                mViewBinding.homeWork.visibility = View.VISIBLE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume refreshes chat recommendations, the Talk banner and, after 10 ms, the title
        // info.
        mViewModel.getChatRecommend()
        bannerViewModel.getBanner(BannerLocation.Talk)
        lifecycleScope.launch {
            delay(10)
            titleUtils?.initUserInfo()
        }
    }

    /**
     * A null grade name is passed on as an empty string; the save itself is delegated to
     * GradeSelectedUpdater with the open dialog.
     */
    private suspend fun saveGradeSelection(gradeNum: Int, dialog: AskGradeDialogFragment, gradeName: String?) =
        GradeSelectedUpdater(this, gradeNum, dialog, gradeName ?: "").update()

    /**
     * Creates the grade dialog through the router, preselects the school grade for school users,
     * and shows it inline on pad or as a separate dialog on phone.
     */
    private fun gotoUserInfoDialog(path: String) {
        val dialog = ARouter.getInstance().build(path).navigation() as AskGradeDialogFragment
        val bundle = Bundle()
        // Tells the dialog it was opened from this screen with fromType 3.
        bundle.putInt("fromType", 3)
        dialog.arguments = bundle
        // For state 2 the dialog switches to simple selection and, when student details exist,
        // starts on the school grade number.
        if (getUserInfoState() == 2) {
            dialog.setSimpleSelected(true)
            getSchoolUserInfo()?.studentDetail?.let {
                dialog.setSelectedGrade(it.gradeNumber)
            }
        }
        dialog.setGradeSelectedListener(object : OnGradeSelectedListener {
            override fun onGradeSelected(gradeNum: Int, gradeName: String?) {

                mViewBinding.flMainDialog.visibility = View.GONE
                // The container is hidden immediately and the save runs in lifecycleScope, so it
                // is cancelled if the fragment is destroyed first.
                lifecycleScope.launch {
                    saveGradeSelection(gradeNum, dialog, gradeName)
                }
            }

            override fun onGradeCancel() {
                // 关闭弹窗
                mViewBinding.flMainDialog.visibility = View.GONE
            }
        })
        // On pad the dialog is added into fl_main_dialog, which is made visible first and hidden
        // again by both listener callbacks.
        val pad = PadAdapterUtils.getPadAdapterRules().isPageSupportPad(requireActivity())
        if (pad) {
            mViewBinding.flMainDialog.visibility = View.VISIBLE
            childFragmentManager.beginTransaction()
                .add(R.id.fl_main_dialog, dialog, "AskGradeDialogFragment")
                .commitAllowingStateLoss()
        } else {
            // On phone the dialog is added without a container; state loss is allowed in both
            // branches.
            childFragmentManager.beginTransaction().add(dialog, "AskGradeDialogFragment")
                .commitAllowingStateLoss()
        }

    }


    /**
     * Maps the known topic-type labels to short English codes; null or any other label gives an
     * empty string.
     */
    private fun senorChaType(type: String?): String {
        var str = ""
        if (type != null) {
            str = when (type) {
                "日常生活" -> "life"
                "美食" -> "food"
                "心理话题引导" -> "psychol"
                "奇趣自然" -> "nature"
                "时空穿梭" -> "time_travel"
                else -> ""
            }
        }
        return str
    }

    internal fun setGrade(gradeStr: String?) {
        // School users in state 2 show their grade on the class label, everyone else on tvGrade.
        val tvGrade =
            if (getUserInfoState() != 2) mViewBinding.tvGrade
            else mViewBinding.tvGradeClass
        // An empty or null grade shows the selection prompt instead of the prefixed grade.
        tvGrade.text =
            if (TextUtils.isEmpty(gradeStr)) "选择年级" else "当前年级：${gradeStr}"
    }

    /**
     * Null when no user info is cached or it has no school info.
     */
    private fun getSchoolUserInfo(): SchoolUserInfoEntity? {
        return UserBll.getInstance().myUserInfoEntity?.schoolUserInfo
    }

    /**
     * Falls back to 0 when no user info is cached.
     */
    internal fun getUserInfoState(): Int {
        return UserBll.getInstance().myUserInfoEntity?.schoolUserStatus ?: 0
    }

    private fun showHomeWorkToast() {
        lifecycleScope.launch {
            mViewBinding.toast.showWithToastAnimation()
            // Hides the toast after 10 seconds unless the close button hid it earlier; the delay
            // is cancelled with the lifecycle scope.
            delay(10000)
            mViewBinding.toast.hideWithToastAnimation()
        }
    }

    override fun onPause() {
        val toast = mViewBinding.toast
        // Hides the toast at once without animation so it is not left showing when the screen
        // returns.
        toast?.visibility = View.GONE
        super.onPause()
        // Clears both login location ids each time the screen pauses.
        LoginLocation.locationId = null
        LoginLocation.loginSuccessId = null
    }

    override fun onDestroyView() {
        // Stops the banner loop before the view goes away, since it touches the pager binding.
        uiHandler.removeCallbacks(bannerLoop)
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    /**
     * Returns no page-status binding for this screen.
     */
    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? {
        return null
    }

    override fun retryMainData() {
    }


    /**
     * Each of these three helpers builds an action object around this fragment and invokes it
     * once.
     */
    private fun jumpChatAction() = ChatEntryAction(this).invoke()

    private fun greetingOneAction(greeting: GreetingBean) = GreetingJumpAction(this, greeting).invoke()

    /**
     * The second greeting goes through GreetingSensorAction rather than GreetingJumpAction.
     */
    private fun greetingTwoAction(greeting: GreetingBean) = GreetingSensorAction(this, greeting).invoke()
}
