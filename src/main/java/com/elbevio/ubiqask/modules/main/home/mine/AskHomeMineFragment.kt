/*
 * Runs the "mine" tab screen: a header with the user's name, avatar and school position, a message
 * badge with a short-lived tip, a four-column grid of learning shortcuts, and an optional
 * auto-scrolling ad banner. onViewCreated registers for MineEvent, wires click handlers, LiveData
 * observers and the banner, then fills the header and grid from the user data held by UserBll.
 * Later MineEvent.USER_CONFIG events and each onResume repaint the header from that same shared
 * user entity. The banner's auto-scroll loop starts in onResume and is removed in onPause. The
 * event subscription, the view binding and the tip countdown are all released in onDestroyView.
 */
package com.elbevio.ubiqask.modules.main.home.mine

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.elbevio.ubiqask.modules.call.main.ui.home.HomeViewModel
import com.elbevio.ubiqask.modules.camera.utils.CameraJumpUtils
import com.elbevio.ubiqask.modules.homework.utils.HomeworkJumpUtils
import com.elbevio.ubiqask.modules.main.home.mine.bean.FunctionBean
import com.elbevio.ubiqask.modules.main.home.mine.bean.FunctionId
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.AskhomeFragmentMineBinding
import com.elbevio.ubiqask.modules.usersettings.bll.UserinfoBll
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.business.AppBll
import com.evrirex.common.business.UserBll
import com.evrirex.common.config.AppConfig
import com.evrirex.common.event.MineEvent
import com.evrirex.common.event.NavigationEvent
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.LoginEnter
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.string.XesStringUtils
import com.evrirex.lib.imageloader.ImageLoader
import com.evrirex.lib.imageloader.SingleConfig
import com.evrirex.lib.log.Loger
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class AskHomeMineFragment : Fragment() {
    
    private var _binding: AskhomeFragmentMineBinding? = null
    // This property is only valid between onCreateView and onDestroyView
    private val binding get() = _binding!!
    /**
     * Index of the banner page the auto-scroll loop advances from; onPageSelected also writes it,
     * so a manual swipe moves the loop's next step along with it.
     */
    private var currentPage = 0
    /**
     * True only while the banner is being dragged; the auto-scroll tick skips advancing while it
     * is set, but keeps rescheduling itself.
     */
    private var isUserInteracting = false
    /**
     * Holds only the latest tip countdown so it can be cancelled before a new one starts and when
     * the view is destroyed.
     */
    private var timer: CountDownTimer? = null
    private val viewModel: AskHomeMineViewModel by viewModels()
    private val homeViewModel: HomeViewModel by activityViewModels()
    /**
     * Role type and school status from the previous setInfoEntranceState call; -1 never matches a
     * real value, so the first call always counts as a change.
     */
    private var oldEntranceState = -1
    private var oldSchoolState = -1
    /**
     * Created on first use in initView and kept on the fragment, so it outlives a destroyed view;
     * a grid tap maps the position to that item's id and dispatches through functionClick.
     */
    private val learnFunctionAdapter: MineFunctionAdapter by lazy {
        MineFunctionAdapter(mutableListOf()).apply {
            setOnItemClickListener { _, _, position ->
                functionClick(this.getItem(position).id)
            }
        }
    }
    
    /**
     * Bound to the main looper so the banner-scroll runnable touches views on the UI thread;
     * onPause clears everything posted to it.
     */
    private val uiHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = AskhomeFragmentMineBinding.inflate(inflater, container, false)
        // Runs on each view creation, so the status bar is reset whenever the tab's view is
        // rebuilt.
        UbiqStatusBarUtils.setTransparentStatusBar(requireActivity().window, false)
        
        return binding.root
        
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister in onDestroyView; registering twice without that would make
        // EventBus throw.
        EventBus.getDefault().register(this)
        initView()
        initObsever()
        // initData sets vSpace visible through setInfoEntranceState, and the banner branch below
        // runs afterwards so a shown banner can hide that spacer again.
        initData()
        // A null list and an empty list both end with the banner and its indicator hidden.
        if (UserBll.getInstance().advertisementList != null) {
            val advertisementList = UserBll.getInstance()
                .advertisementList
            if (advertisementList.isNotEmpty()) {
                binding.vSpace.visibility = View.GONE
                binding.vpBanner.visibility = View.VISIBLE
                
                
                binding.vpBanner.adapter =
                    BannerAdapter(
                        UserBll.getInstance()
                            .advertisementList
                    )
                // The callback only records state; the page advancing itself is done by the
                // handler loop started in onResume.
                binding.vpBanner.registerOnPageChangeCallback(
                    object : ViewPager2.OnPageChangeCallback() {
                        override fun onPageSelected(position: Int) {
                            super.onPageSelected(position)
                            currentPage = position
                        }
                        
                        override fun onPageScrollStateChanged(state: Int) {
                            super.onPageScrollStateChanged(state)
                            
                            isUserInteracting = state == ViewPager2.SCROLL_STATE_DRAGGING
                        }
                    })
                
                // With one ad there is nothing to page between, so the indicator is hidden; it is
                // still bound below with the ad count.
                if (UserBll.getInstance().advertisementList.size == 1) {
                    binding.indicator.visibility = View.GONE
                } else {
                    binding.indicator.visibility = View.VISIBLE
                }
                binding.indicator.setupWithViewPagerForBanner(
                    binding.vpBanner,
                    UserBll.getInstance().advertisementList.size
                )
                // Starts far into the index range minus half the ad count, so with 4 ads the first
                // item is 1073741821 and the view is not at position 0.
                binding.vpBanner.setCurrentItem(
                    1073741823 - UserBll.getInstance().advertisementList.size / 2,
                    false
                )
                // Reports one banner view event per loaded ad, after the banner is set up.
                sensorBannerLoading(UserBll.getInstance().advertisementList.map { it.cmpName })
            } else {
                binding.vpBanner.visibility = View.GONE
                binding.indicator.visibility = View.GONE
            }
        } else {
            binding.vpBanner.visibility = View.GONE
            binding.indicator.visibility = View.GONE
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }
    
    /**
     * Learning record and wrong book send tourists to login first; paper erasure and
     * wrong-question collection go straight back to the main screen with a NavigationEvent; any id
     * without a branch, including the debug TEST entry, does nothing.
     */
    private fun functionClick(id: FunctionId) {
        when (id) {
            FunctionId.LearningRecord -> {
                if (AppBll.getInstance().isTouristLogin()) {
                    LoginEnter.openLoginByTourist(context, true, "游客退出并登录")
                } else {
                    EvriRexRouter.startModule("/gpthome/newstudyhistory/xrsmodule")
                }
            }
            FunctionId.WrongBook -> {
                if (AppBll.getInstance().isTouristLogin()) {
                    LoginEnter.openLoginByTourist(context, true, "游客退出并登录")
                } else {
                    // 神策埋点：错题本点击
                    SensorsDataUtils.trackByClick("jz_mine_wqbook_click")
                    SensorsDataUtils.trackByClick("jz_mine_mistakebook_click")
                    EvriRexRouter.startModule("/gpthome/newerrorhistory/xrsmodule")
                }
                
            }
            FunctionId.PaperErasure -> {
                // Leaves for the main screen through CameraJumpUtils and then records the click
                // event.
                CameraJumpUtils.exit2Main(
                    NavigationEvent(
                        8
                    )
                )
                // 神策埋点：试卷擦除点击
                SensorsDataUtils.trackByClick("jz_mine_mc_papererase_click")
            }
            FunctionId.CollectWrongQuestion -> {
                CameraJumpUtils.exit2Main(
                    NavigationEvent(
                        7
                    )
                )
                // 神策埋点：错题收集点击
                SensorsDataUtils.trackByClick("jz_mine_mc_click")
                
            }
            FunctionId.HomeWork -> {
                EvriRexRouter.startModule("/gpthome/homeworklist/xrsmodule")
            }
            FunctionId.HomeWork2 -> {
                HomeworkJumpUtils.jumpToHomeworkList(requireActivity())
            }
            else -> {
            
            }
        }
    }
    
    
    private fun initView() {
        // One listener serves every header and settings view and branches on the clicked view's
        // id.
        val clickListener: View.OnClickListener = object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                // Any click through this listener hides the message tip first, including a click
                // on the tip itself, which then opens the message list.
                binding.llMessageTipsView.visibility = View.GONE
                when (v.id) {
                    binding.llFeedback.id -> {
                        sensorClickFeedback()
                        EvriRexRouter.startModule("/setting/newfeedback/xrsmodule")
                    }
                    binding.llSettings.id -> {
                        sensorClickSettings()
                        EvriRexRouter.startModule("/live/setting/xesmodule")
                    }
                    
                    // The four name and avatar views share one branch and are matched by resource
                    // id, since when-branches need a single value each.
                    R.id.iv_user_name,
                    R.id.tv_user_name,
                    R.id.tv_user_avatar,
                    R.id.iv_user_avatar
                    -> {
                        if (AppBll.getInstance().isTouristLogin()) {
                            LoginEnter.openLoginByTourist(
                                context, true, "游客退出并登录"
                            )
                        } else {
                            val bundle = Bundle()
                            bundle.putBoolean("edit", true)
                            EvriRexRouter.startModule(
                                "/gpthome/schoolaccountmain/xrsmodule", bundle
                            )
                            
                        }
                    }
                    binding.clMessage.id -> {
                        if (AppBll.getInstance().isTouristLogin()) {
                            LoginEnter.openLoginByTourist(
                                context, true, "游客退出并登录"
                            )
                        } else {
                            EvriRexRouter.startModule("/gpthome/messagelist/xrsmodule")
                        }
                    }
                    binding.llMessageTipsView.id -> {
                        EvriRexRouter.startModule("/gpthome/messagelist/xrsmodule")
                    }
                    
                    // Role type 0 opens the school account page without the edit flag; any other
                    // role needs school info with a teacher or student detail before it opens in
                    // edit mode.
                    R.id.llSchoolAccount -> {
                        if (AppBll.getInstance().isTouristLogin()) {
                            LoginEnter.openLoginByTourist(
                                context, true, "游客退出并登录"
                            )
                        } else {
                            if (UserBll.getInstance().myUserInfoEntity.schoolRoleType == 0) {
                                EvriRexRouter.startModule(
                                    "/gpthome/schoolaccountmain/xrsmodule"
                                )
                            } else {
                                // setInfoEntranceState resets the role to 0 in this same case, so
                                // this guard is only reached if the shared entity changed after
                                // that reset.
                                if (UserBll.getInstance().myUserInfoEntity.schoolUserInfo == null ||
                                        (UserBll.getInstance().myUserInfoEntity.schoolUserInfo.teacherDetail == null && UserBll.getInstance().myUserInfoEntity.schoolUserInfo.studentDetail == null)
                                ) {
                                    // 学生教师信息数据有问题不跳转
                                    return
                                }
                                val bundle = Bundle()
                                bundle.putBoolean("edit", true)
                                EvriRexRouter.startModule(
                                    "/gpthome/schoolaccountmain/xrsmodule", bundle
                                )
                            }
                        }
                    }
                    R.id.llVoiceSetting -> {
                        if (AppBll.getInstance().isTouristLogin()) {
                            LoginEnter.openLoginByTourist(
                                context, true, "游客退出并登录"
                            )
                        } else {
                            val bundle = Bundle()
                            bundle.putBoolean("needChooseTeacher", true)
                            EvriRexRouter.startModule(
                                "/gpthome/voiceset/xrsmodule", bundle
                            )
                        }
                    }
                }
            }
        }
        binding.llFeedback.setOnClickListener(clickListener)
        binding.llSettings.setOnClickListener(clickListener)
        binding.ivUserAvatar.setOnClickListener(clickListener)
        binding.tvUserName.setOnClickListener(clickListener)
        binding.ivUserName.setOnClickListener(clickListener)
        binding.tvUserAvatar.setOnClickListener(clickListener)
        binding.llVoiceSetting.setOnClickListener(clickListener)
        binding.llSchoolAccount.setOnClickListener(clickListener)
        binding.clMessage.setOnClickListener(clickListener)
        binding.llMessageTipsView.setOnClickListener(clickListener)
        // A four-column grid whose scrolling is switched off in both directions, so the list
        // itself never scrolls.
        binding.rvLearnFunction.layoutManager =
            object : GridLayoutManager(context, 4) {
                override fun canScrollHorizontally(): Boolean {
                    return false
                }
                
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        binding.rvLearnFunction.adapter = learnFunctionAdapter
    }
    
    /**
     * Paints the header and grid from cached user data first, then asks for fresh user info only
     * for a logged-in user with a non-empty token whose role type is 2.
     */
    private fun initData() {
        setUserInfo()
        setInfoEntranceState()
        if (AppBll.getInstance().isAlreadyLogin) {
            if (!TextUtils.isEmpty(UserBll.getInstance().getTalToken())) {
                if (UserBll.getInstance().myUserInfoEntity.schoolRoleType == 2) {
                    UserinfoBll(null).getUserInfo()
                }
            }
        }
    }
    
    /**
     * 设置个人入口状态
     */
    private fun setInfoEntranceState() {
        // This entity is shared through UserBll, so the reset to role 0 below changes it for every
        // other reader as well.
        val myUserInfoEntity = UserBll.getInstance().myUserInfoEntity
        // Without school info, or with neither a teacher nor a student detail, the user is treated
        // as role 0.
        if (myUserInfoEntity.schoolUserInfo == null || myUserInfoEntity.schoolUserInfo.teacherDetail == null && myUserInfoEntity.schoolUserInfo.studentDetail == null) {
            myUserInfoEntity.schoolRoleType = 0
        }
        // Four fixed shortcuts, plus a fifth test entry in debug builds, which wraps onto a second
        // row of the four-column grid.
        val list = mutableListOf<FunctionBean>()
        list.add(
            FunctionBean(
                FunctionId.LearningRecord, "学习记录", R.drawable.ic_learning_records
            )
        )
        list.add(
            FunctionBean(
                FunctionId.WrongBook, "错题本", R.drawable.ic_error_book
            )
        )
        list.add(
            FunctionBean(
                FunctionId.CollectWrongQuestion, "错题收集", R.drawable.ic_collect_wrong_question
            )
        )
        list.add(
            FunctionBean(
                FunctionId.PaperErasure, "试卷擦除", R.drawable.ic_paper_erasure
            )
        )
        if (AppConfig.DEBUG) list.add(
            FunctionBean(
                FunctionId.TEST, "测试入口", R.drawable.ic_paper_erasure
            )
        )
        // Replaces the grid's whole data set on every call, so repeated user updates never
        // duplicate entries.
        learnFunctionAdapter.setNewInstance(list)
        if (myUserInfoEntity.schoolRoleType == 2) {
            // The spacer and position line are made visible only when the role or school status
            // differs from the last call; otherwise their visibility is left as it was.
            if (oldEntranceState != 2 || oldSchoolState != myUserInfoEntity.schoolUserStatus) {
                binding.vSpace.visibility = View.VISIBLE
                binding.tvUserPosition.visibility = View.VISIBLE
            }
            // The check above only guarantees that one of teacherDetail and studentDetail is set,
            // so the text is refreshed only when studentDetail is present.
            val studentDetail =
                UserBll.getInstance().myUserInfoEntity.schoolUserInfo.studentDetail
            // With schoolName "A", gradeName "G3" and no className, the line reads "A · G3".
            if (studentDetail != null) binding.tvUserPosition.text =
                studentDetail.schoolName + " · " + studentDetail.gradeName + (studentDetail.className ?: "")
        } else {
            binding.vSpace.visibility = View.VISIBLE
            binding.tvUserPosition.visibility = View.GONE
        }
        // Saved so the next call can tell whether the role or status changed.
        oldEntranceState = myUserInfoEntity.schoolRoleType
        oldSchoolState = myUserInfoEntity.schoolUserStatus
    }
    
    /**
     * Delivered on the main thread, so it can update views directly; only USER_CONFIG events
     * repaint the header and grid.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMineEvent(event: MineEvent?) {
        event ?: return
        
        if (event.what == MineEvent.USER_CONFIG) {
            Loger.d("MineFragment", "用户信息更新.")
            setUserInfo()
            setInfoEntranceState()
        }
    }
    
    private fun initObsever() {
        // A positive count for a non-tourist shows the badge and the tip and restarts the
        // countdown that hides the tip; zero, a negative count or a tourist hides both.
        viewModel.messageCount.observe(viewLifecycleOwner) { it ->
            if (it > 0 && !AppBll.getInstance().isTouristLogin) {
                binding.tvMessageNum.visibility = View.VISIBLE
                binding.tvMessageNum.text = it.toString()
                binding.llMessageTipsView.visibility = View.VISIBLE
                startCountdown()
            } else {
                binding.tvMessageNum.visibility = View.INVISIBLE
                binding.llMessageTipsView.visibility = View.GONE
            }
        }
        
        // Updates only the badge, never the tip; both observers write the same badge, so the one
        // that fires last decides what is shown.
        viewModel.messageCountRed.observe(viewLifecycleOwner) { it ->
            if (it > 0 && !AppBll.getInstance().isTouristLogin) {
                binding.tvMessageNum.visibility = View.VISIBLE
                binding.tvMessageNum.text = it.toString()
            } else {
                binding.tvMessageNum.visibility = View.INVISIBLE
            }
        }
    }
    
    private fun setUserInfo() {
        val myUserInfoEntity = UserBll.getInstance()
            .myUserInfoEntity
        // Tourists get a login prompt and an arrow icon, and the message entry is made invisible
        // while keeping its space in the layout.
        if (AppBll.getInstance().isTouristLogin) {
            binding.tvUserName.text = ResUtils.getString(R.string.home_click_login)
            binding.clMessage.visibility = View.INVISIBLE
            binding.ivUserName.setImageResource(R.drawable.ic_mine_setting_right_grey_arrow)
        } else {
            binding.ivUserName.setImageResource(R.drawable.ic_mine_user_edit2)
            binding.clMessage.visibility = View.VISIBLE
            if (myUserInfoEntity.schoolRoleType == 0) {
                binding.tvUserName.text = myUserInfoEntity.nickName
            } else {
                // With a non-zero role but no student detail, the name text is not changed and
                // keeps whatever was shown before.
                if (myUserInfoEntity.schoolUserInfo != null && myUserInfoEntity.schoolUserInfo.studentDetail != null) {
                    binding.tvUserName.text =
                        getTruncatedNickName(myUserInfoEntity.schoolUserInfo.studentDetail.studentName) + "  同学"
                }
            }
        }
        showUserAvatar()
    }
    
    /**
     * Names longer than 10 characters are cut to the first 10 plus "...", so a 12-character name
     * becomes 13 characters; a name of exactly 10 is returned unchanged.
     */
    private fun getTruncatedNickName(nickName: String): String {
        return if (nickName.length > 10) {
            nickName.substring(0, 10) + "..."
        } else nickName
    }
    
    /**
     * 显示用户头像
     */
    private fun showUserAvatar() {
        // An empty URL falls back to the round placeholder image; a failed load leaves the current
        // image in place.
        val avatarUrl = UserBll.getInstance().myUserInfoEntity.avatarUrl
        if (!XesStringUtils.isEmpty(avatarUrl)) {
            ImageLoader.with(context).load(avatarUrl).asCircle()
                .asBitmap(object : SingleConfig.BitmapListener {
                    override fun onSuccess(drawable: Drawable) {
                        // The load finishes asynchronously, so the fragment may already be
                        // detached or its view destroyed; isAdded and the binding check guard the
                        // view update.
                        if (isAdded()) _binding?.ivUserAvatar?.setImageDrawable(drawable)
                    }
                    
                    override fun onFail() {
                    }
                })
        } else {
            binding.ivUserAvatar.setImageResource(R.drawable.ic_round_person)
        }
    }
    
    
    /**
     * Runs on every resume, so the header is repainted and a new scroll loop is posted each time;
     * onPause removes the previous loop so loops do not pile up.
     */
    override fun onResume() {
        super.onResume()
        Loger.d(TAG, "onResume $this")
        viewModel.createSessionAndJump()
        setUserInfo()
        startAutoScroll()
        FragmentTrackHelper.trackFragmentResume(this)
    }
    
    private fun startCountdown() {
        // Each call cancels the previous timer and makes a new one, and only the latest
        // timer is kept in this field.
        timer?.cancel()
        // Ten seconds with one-second ticks; the ticks do nothing and only the finish hides the
        // tip.
        timer = object : CountDownTimer(10000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }
            
            // Runs on the thread that created the timer; onDestroyView cancels it so it does not
            // touch the cleared binding.
            override fun onFinish() {
                // 倒计时结束时执行的操作
                binding.llMessageTipsView.visibility = View.GONE
            }
        }
        timer?.start()
    }
    
    /**
     * 平台反馈
     */
    fun sensorClickFeedback() {
        val jsonObject = JSONObject()
        SensorsDataUtils.trackByClick("feedback_click", jsonObject)
    }
    
    /**
     * Sends one show event per name in list order; duplicate names give duplicate events and an
     * empty list sends none.
     */
    private fun sensorBannerLoading(cmpName: List<String>) {
        for (s in cmpName) {
            val jsonObject = JSONObject()
            jsonObject.put("cmp_name", s)
            SensorsDataUtils.trackByShow("jz_mine_bannerad_pageloading", jsonObject)
        }
    }
    
    /**
     * 我的设置
     */
    fun sensorClickSettings() {
        val jsonObject = JSONObject()
        SensorsDataUtils.trackByClick("settings_click", jsonObject)
    }
    
    
    override fun onPause() {
        super.onPause()
        // Removing every callback stops the banner loop, which otherwise reposts itself forever.
        uiHandler.removeCallbacksAndMessages(null)
        FragmentTrackHelper.trackFragmentPause(this)
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)
        // Detaching the adapter matters because the lazy adapter lives on the fragment and would
        // otherwise stay attached to the destroyed RecyclerView.
        binding.rvLearnFunction.adapter = null
        _binding = null
        timer?.cancel()
    }
    
    /**
     * Every 3000 ms the banner moves to the next page with animation unless the user is dragging,
     * and the runnable always reposts itself for another 3000 ms.
     */
    private fun startAutoScroll() {
        uiHandler.postDelayed(object : Runnable {
            override fun run() {
                if (!isUserInteracting) {
                    currentPage++
                    binding.vpBanner.setCurrentItem(currentPage, true)
                }
                uiHandler.postDelayed(this, 3000)
            }
        }, 3000)
    }
    
    /**
     * 作业列表通知
     */
    private fun notifyHomeWorkNotice(isShow: Int) {
        learnFunctionAdapter.data.forEachIndexed { index, functionBean ->
            if (functionBean.id == FunctionId.HomeWork) {
                //值没有改变不刷新
                if (functionBean.isNotice != isShow) {
                    //值改变时，只有新旧值其中之一为0才刷新
                    if (functionBean.isNotice != 0 && isShow != 0) {
                    } else {
                        functionBean.isNotice = isShow
                        learnFunctionAdapter.notifyItemChanged(index)
                    }
                }
                return
            }
        }
    }
    
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }
    
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
    
    companion object {
        /**
         * Used as the log tag in onResume.
         */
        val TAG: String = AskHomeMineFragment::class.java.simpleName
    }
}
