/*
 * Builds the home screen's "more" page: a student name strip, a fixed grid of learning functions,
 * a settings-style list, and an ad banner that auto-scrolls. onViewCreated sets these up in order:
 * it registers for EventBus, attaches the grids, sets the entrance state, may show a once-a-day
 * teacher hint, then sets up the banner and the list. Grid taps go through functionClick, which
 * opens a router module or posts a NavigationEvent, and sends tourists to login for some items.
 * The banner's page-change callback and the auto-scroll runnable share currentPage and
 * isUserInteracting; onResume starts the scroll loop and onPause removes it.
 */
package com.elbevio.ubiqask.modules.main.home.mine

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.modules.call.main.ui.home.HomeViewModel
import com.elbevio.ubiqask.modules.call.main.ui.setting.SettingInfo
import com.elbevio.ubiqask.modules.homework.utils.HomeworkJumpUtils
import com.elbevio.ubiqask.modules.main.home.mine.bean.FunctionBean
import com.elbevio.ubiqask.modules.main.home.mine.bean.FunctionId
import com.elbevio.ubiqask.modules.main.home.schoolaccount.TeacherHelpHintDialog
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.AskhomeFragmentMoreBinding
import com.elbevio.ubiqask.modules.usersettings.bll.UserinfoBll
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.business.AppBll
import com.evrirex.common.business.UserBll
import com.evrirex.common.event.MineEvent
import com.evrirex.common.event.NavigationEvent
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.util.LoginEnter
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import java.time.LocalDate
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * All 首页 - 更多信息（学习功能）
 */
class AskHomeMoreFragment : Fragment() {

    private var _binding: AskhomeFragmentMoreBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView. The auto-scroll runnable reads
     * it, which is why onPause, which runs before onDestroyView, removes that runnable's
     * callbacks.
     */
    private val binding get() = _binding!!
    /**
     * Holds the banner's adapter position, which starts near Int.MAX_VALUE / 2, not an index into
     * the ad list. onPageSelected writes it and each auto-scroll tick increments it.
     */
    private var currentPage = 0
    /**
     * True only while the banner is in SCROLL_STATE_DRAGGING. While it is true, the auto-scroll
     * tick does not advance the page.
     */
    private var isUserInteracting = false

    private val homeViewModel: HomeViewModel by activityViewModels()

    /**
     * Lazy, so the same adapter survives view re-creation. A tap reads the FunctionBean at the
     * tapped position and passes its id to functionClick.
     */
    private val learnFunctionAdapter by lazy {
        MineFunctionAdapter(arrayListOf()).apply {
            setOnItemClickListener { _, _, position -> functionClick(this.getItem(position).id) }
        }
    }
    /**
     * Uses the same click routing as the learning grid.
     */
    private val schoolFunctionAdapter by lazy {
        MineFunctionAdapter(arrayListOf()).apply {
            setOnItemClickListener { _, _, position -> functionClick(this.getItem(position).id) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AskhomeFragmentMoreBinding.inflate(inflater, container, false)
        UbiqStatusBarUtils.setTransparentStatusBar(requireActivity().window, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        EventBus.getDefault().register(this)
        // Six columns. Both scroll directions return false, so the grid never scrolls by itself
        // and is laid out as a fixed block.
        binding.rvLearnFunction.layoutManager = object : GridLayoutManager(context, 6) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }

        }
        binding.rvLearnFunction.adapter = learnFunctionAdapter

        binding.rvSchoolFunction.layoutManager = object : GridLayoutManager(context, 6) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }

        }
        binding.rvSchoolFunction.adapter = schoolFunctionAdapter

        // Opens the school account module with edit set to true, the same call as the
        // bound-account branch of the school account row.
        binding.llNamePosition.setOnClickListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(v: View) {
                val bundle = Bundle()
                bundle.putBoolean("edit", true)
                EvriRexRouter.startModule("/gpthome/schoolaccountmain/xrsmodule", bundle)
            }
        })
        // Must run before the role check below because it may reset schoolRoleType to 0. It also
        // sets vSpace visible, which the banner block may then hide again.
        setInfoEntranceState()

        // Applies only to a logged-in user with a non-empty token whose role type is 2, the case
        // that setInfoEntranceState shows as a student. The fragment does not read this call's
        // result.
        if (AppBll.getInstance().isAlreadyLogin && !TextUtils.isEmpty(UserBll.getInstance().talToken)) {
            if (UserBll.getInstance().myUserInfoEntity.schoolRoleType == 2) {
                val userinfoBll = UserinfoBll(null)
                userinfoBll.getUserInfo()
            }
        }
        if (AppBll.getInstance().isAlreadyLogin && !TextUtils.isEmpty(UserBll.getInstance().talToken)
            && UserBll.getInstance().myUserInfoEntity.lsbClassLabel == 1
        ) {
            // The key includes the current local date, so a flag saved on an earlier day is never
            // found again. This limits the hint to at most one showing per day. The third
            // argument, 1, is passed the same way on both the read and the write.
            val todayDateStr = "lsb_hint_${LocalDate.now()}"

            val hintShownToday =
                BaseApplication.getInstance().shareDataManager.getBoolean(todayDateStr, false, 1)
            if (!hintShownToday) run {
                val userInfo = UserBll.getInstance().myUserInfoEntity
                val schoolName = userInfo.schoolUserInfo.teacherDetail?.schoolName
                val teacherName = userInfo.schoolUserInfo.teacherDetail?.teacherName
                if (schoolName.isNullOrEmpty()) {
                    // Only the hint dialog is skipped here; banner, menu and observer setup
                    // below still run.
                    return@run
                }
                if (teacherName.isNullOrEmpty()) {
                    return@run
                }
                // Reaching this point means schoolName was non-null, and it came from
                // teacherDetail through a safe call, so teacherDetail is non-null when the
                // callback reads schoolId.
                val dialog = TeacherHelpHintDialog(
                    context,
                    schoolName,
                    teacherName
                ) {
                    val bundle = Bundle()
                    bundle.putString(
                        "schoolId",
                        userInfo.schoolUserInfo.teacherDetail.schoolId
                    )
                    EvriRexRouter.startModule("/gpthome/schoolaccountmain/xrsmodule", bundle)
                }
                dialog.show()

                // The flag is written right after show, so a hint dismissed without a tap still
                // counts as shown. When either name is empty, the early return skips this write,
                // and the check runs again the next time the view is created.
                BaseApplication.getInstance().shareDataManager.put(todayDateStr, true, 1)
            }

        }
        // A null list and an empty list both hide the banner and indicator. Only a non-empty list
        // also hides vSpace.
        if (UserBll.getInstance().advertisementList != null) {
            if (UserBll.getInstance().advertisementList.isNotEmpty()) {
                binding.vSpace.visibility = View.GONE
                binding.vpBanner.visibility = View.VISIBLE
                binding.vpBanner.adapter = BannerAdapter(UserBll.getInstance().advertisementList)
                binding.vpBanner.registerOnPageChangeCallback(object :
                    androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
                    override fun onPageSelected(position: Int) {
                        super.onPageSelected(position)
                        currentPage = position
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                        super.onPageScrollStateChanged(state)
                        // Only dragging sets the flag. Settling and idle both clear it, so
                        // auto-scroll resumes once the finger lifts.
                        isUserInteracting = state == ViewPager2.SCROLL_STATE_DRAGGING
                    }
                })
                // With a single ad the indicator is hidden but is still bound below, with a size
                // of 1.
                if (UserBll.getInstance().advertisementList.size == 1) {
                    binding.indicator.visibility = View.GONE
                } else {
                    binding.indicator.visibility = View.VISIBLE
                }
                binding.indicator.setupWithViewPagerForBanner(
                    binding.vpBanner,
                    UserBll.getInstance().advertisementList.size
                )

                // 设置初始位置到中间，这样用户可以向左右两边滑动
                val middlePosition = Int.MAX_VALUE / 2
                // With 3 ads the start is 1073741823 minus 1, which is 1073741822. This non-smooth
                // jump also reaches onPageSelected, which sets currentPage to that value, so
                // auto-scroll continues from there.
                binding.vpBanner.setCurrentItem(
                    middlePosition - (UserBll.getInstance().advertisementList.size / 2),
                    false
                )

                // Sends one show event per ad, each tagged with that ad's cmp_name.
                sensorBannerLoading(UserBll.getInstance().advertisementList.map { it.cmpName })
            } else {
                binding.vpBanner.visibility = View.GONE
                binding.indicator.visibility = View.GONE
            }
        } else {
            binding.vpBanner.visibility = View.GONE
            binding.indicator.visibility = View.GONE
        }

        initMenuList()
        initObserve()
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    /**
     * Inflates one setting row per entry, in list order, into llGroupSecond. Each row's click
     * action is chosen by matching its title against the companion constants.
     */
    private fun initMenuList() {
        val secondList = arrayListOf<SettingInfo>()
        secondList.add(SettingInfo(SCHOOL_ACCOUNT))
        secondList.add(SettingInfo(PERSONALIZED_EXPLANATION))
        secondList.add(SettingInfo(FEEDBACK))
        binding.llGroupSecond.run {
            var count = 0
            secondList.forEach { info ->
                ++count
                val itemView =
                    layoutInflater.inflate(R.layout.include_item_setting, this, false)
                val tvTitle =
                    itemView.findViewById<TextView>(R.id.tv_setting_title)
                val tvName =
                    itemView.findViewById<TextView>(R.id.tv_setting_name)
                val vDivider =
                    itemView.findViewById<View>(R.id.v_divider)

                // count is 1-based. With 3 entries, rows 1 and 2 keep their divider and row 3
                // hides it.
                vDivider.visibility = if (count == secondList.size) View.GONE else View.VISIBLE
                tvTitle.text = info.title
                tvName.text = info.rightValue
                addView(itemView)

                // The branch is chosen by the displayed title string, so a constant must match
                // both here and where the list is built.
                itemView.setOnClickListener { _ ->
                    when (info.title) {
                        SETTINGS -> {

                        }

                        PERSONALIZED_EXPLANATION -> {
                            if (AppBll.getInstance().isTouristLogin) {
                                //游客页不支持这些页面 手机等号登录
                                LoginEnter.openLoginByTourist(
                                    this@AskHomeMoreFragment.context,
                                    true,
                                    "游客退出并登录"
                                )
                            } else {
                                EvriRexRouter.startModule(
                                    this@AskHomeMoreFragment.context,
                                    "/gpthome/personalized/xrsmodule"
                                )
                            }
                        }

                        SCHOOL_ACCOUNT -> {
                            // Tourists are sent to login. Role type 0 opens the module without
                            // extras. A user with neither teacher nor student detail gets no
                            // action. Otherwise the module opens in edit mode.
                            if (AppBll.getInstance().isTouristLogin) {
                                //游客页不支持这些页面 手机等号登录
                                LoginEnter.openLoginByTourist(
                                    this@AskHomeMoreFragment.context,
                                    true,
                                    "游客退出并登录"
                                )
                            } else if (UserBll.getInstance().myUserInfoEntity.schoolRoleType == 0) {
                                EvriRexRouter.startModule("/gpthome/schoolaccountmain/xrsmodule")
                            } else if (null == UserBll.getInstance().myUserInfoEntity.schoolUserInfo ||
                                !(null != UserBll.getInstance().myUserInfoEntity.schoolUserInfo.teacherDetail ||
                                        null != UserBll.getInstance().myUserInfoEntity.schoolUserInfo.studentDetail)
                            ) {
                                //未绑定
                            } else {
                                val bundle = Bundle()
                                bundle.putBoolean("edit", true)
                                EvriRexRouter.startModule("/gpthome/schoolaccountmain/xrsmodule", bundle)
                            }
                        }

                        FEEDBACK -> {
                            gotoUserInfoDialog("/pad/gpthome/settingnewfeedback/xrsmodule")
                        }
                    }
                    // Runs after every branch, including the tourist redirect and the no-op
                    // branches.
                    SensorsDataAutoTrackHelper.trackViewOnClick(itemView)
                }
            }
        }

    }

    /**
     * The path is resolved through ARouter and cast to DialogFragment, and the cast throws if the
     * target is anything else. The dialog is added with the tag "mineDialog" through a
     * transaction. commitAllowingStateLoss lets the commit go ahead even after the activity's
     * state has been saved. If activity is null, the dialog has already been built but is never
     * added.
     */
    private fun gotoUserInfoDialog(path: String) {
        val mUserInfoSetting = (ARouter.getInstance().build(path).navigation() as DialogFragment)
        activity?.also {
            mUserInfoSetting
                .let { dialog -> it.supportFragmentManager.beginTransaction().add(dialog, "mineDialog") }
                .commitAllowingStateLoss()
        }
    }


    /**
     * The return exits notifyHomeWorkNotice itself, not just the lambda, so only the first
     * HomeWork item is updated and redrawn. If there is no such item, nothing changes.
     */
    private fun notifyHomeWorkNotice(isShow: Int) {
        learnFunctionAdapter.data.forEachIndexed { index, item ->
            if (item.id == FunctionId.HomeWork) {
                item.isNotice = isShow
                learnFunctionAdapter.notifyItemChanged(index)
                return
            }
        }
    }


    /**
     * Writes schoolRoleType 0 into the shared user entity when there is no school info or neither
     * detail is present. Later reads of the role, such as in onViewCreated and the school account
     * row, see the new value.
     */
    private fun setInfoEntranceState() {
        val myUserInfoEntity = UserBll.getInstance().myUserInfoEntity
        if (null == myUserInfoEntity.schoolUserInfo || (null == myUserInfoEntity.schoolUserInfo.teacherDetail &&
                    null == myUserInfoEntity.schoolUserInfo.studentDetail)
        ) {
            myUserInfoEntity.schoolRoleType = 0
        }
        val mineFunctionEntityList =
            ArrayList<FunctionBean>()
        if (2 == myUserInfoEntity.schoolRoleType) {
            //显示学生
            binding.clSchoolFunction.visibility = View.GONE
            binding.vSpace.visibility = View.VISIBLE
            binding.llNamePosition.visibility = View.VISIBLE
            val studentDetail = UserBll.getInstance().myUserInfoEntity.schoolUserInfo.studentDetail

            if (studentDetail != null) {
                // Example: a 12-character name becomes its first 10 characters plus "...",
                // followed by "  同学". A null className adds nothing to the position line.
                binding.tvUserName.text = getTruncatedNickName(studentDetail.studentName) + "  同学"
                binding.tvUserPosition.text = (studentDetail.schoolName + " · " + studentDetail.gradeName
                        + (studentDetail.className ?: ""))
            }
        } else {
            binding.clSchoolFunction.visibility = View.GONE
            binding.vSpace.visibility = View.VISIBLE
            binding.llNamePosition.visibility = View.GONE
        }
        // The four grid items are added in a fixed order, and that order is their order in the
        // grid.
        mineFunctionEntityList.add(
            FunctionBean(
                FunctionId.LearningRecord,
                "学习记录",
                R.drawable.ic_learning_records
            )
        )
        mineFunctionEntityList.add(
            FunctionBean(
                FunctionId.WrongBook,
                "错题本",
                R.drawable.ic_error_book
            )
        )
        mineFunctionEntityList.add(
            FunctionBean(
                FunctionId.CollectWrongQuestion,
                "错题收集",
                R.drawable.icon_error_collection
            )
        )
        mineFunctionEntityList.add(
            FunctionBean(
                FunctionId.PaperErasure,
                "试卷擦除",
                R.drawable.icon_paper_clear
            )
        )
        // setNewInstance replaces the adapter's data. Rebuilding the list on each USER_CONFIG
        // event therefore does not create duplicate items.
        learnFunctionAdapter.setNewInstance(mineFunctionEntityList)
    }

    /**
     * length counts UTF-16 units. A name of exactly 10 is kept whole, and one of 11 becomes 10
     * characters plus "...", 13 in total.
     */
    private fun getTruncatedNickName(nickName: String): String {
        return if (nickName.length > 10) {
            nickName.substring(0, 10) + "..."
        } else {
            nickName
        }
    }
    /**
     * Learning record, wrong book and explain voice send tourists to login. Homework and the two
     * camera items have no tourist check. Ids without a branch do nothing.
     */
    private fun functionClick(id: FunctionId, isCheckShow: Boolean = true) {
        when (id) {
            FunctionId.LearningRecord -> {
                if(AppBll.getInstance().isTouristLogin) {
                    LoginEnter.openLoginByTourist(
                        context,
                        true,
                        "游客退出并登录"
                    )
                } else
                    EvriRexRouter.startModule("/gpthome/newstudyhistory/xrsmodule")
            }

            FunctionId.WrongBook -> {
                if(AppBll.getInstance().isTouristLogin) {
                    LoginEnter.openLoginByTourist(
                        context,
                        true,
                        "游客退出并登录"
                    )
                } else{
                    // Each tap sends both of these click events.
                    SensorsDataUtils.trackByClick("jz_mine_wqbook_click")
                    SensorsDataUtils.trackByClick("jz_mine_mistakebook_click")
                    val bundle = Bundle()
                    bundle.putBoolean("showBackImg", true)
                    EvriRexRouter.startModule("/gpthome/newerrorhistory/xrsmodule" , bundle )
                }
            }

            FunctionId.ExplainVoice -> {
                if(AppBll.getInstance().isTouristLogin) {
                    LoginEnter.openLoginByTourist(
                        context,
                        true,
                        "游客退出并登录"
                    )
                }else{
                    val bundle = Bundle()
                    bundle.putBoolean("needChooseTeacher", true)
                    EvriRexRouter.startModule("/gpthome/voiceset/xrsmodule" ,bundle )
                }
            }

            FunctionId.HomeWork2 -> {
                HomeworkJumpUtils.jumpToHomeworkList(requireActivity())
            }

            // Does not navigate directly. It posts a NavigationEvent on the default bus for a
            // subscriber to open the camera.
            FunctionId.CollectWrongQuestion -> {
                EventBus.getDefault().post(NavigationEvent(NavigationEvent.WRONG_COLLECT_CAMERA))
                SensorsDataUtils.trackByClick("jz_mine_mc_click")
            }
            FunctionId.PaperErasure-> {
                EventBus.getDefault().post(NavigationEvent(NavigationEvent.EXAM_PAPER_ERASURE_CAMERA))
                SensorsDataUtils.trackByClick("jz_mine_mc_papererase_click")
            }
            else -> {}
        }
    }


    /**
     * Delivered on the main thread, so setInfoEntranceState can update views. Events arrive only
     * between registration in onViewCreated and unregistration in onDestroyView, so the binding
     * exists whenever this handler runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMineEvent(event: MineEvent?) {
        if (event == null) {
            return
        }
        when (event.what) {
            MineEvent.USER_CONFIG -> {
                // 设置入口是否展示
                setInfoEntranceState()
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Each resume posts one new loop. onPause clears every callback, so repeated resume and
        // pause cycles do not stack loops.
        startAutoScroll()
        // Track this fragment's resume event
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onPause() {
        super.onPause()
        // Passing null removes every callback and message on this handler, which here means the
        // auto-scroll runnable.
        uiHandler.removeCallbacksAndMessages(null)
        // Track this fragment's pause event
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.trackFragmentPause(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the adapters before the binding is cleared. The lazy adapters outlive the view
        // and are reattached when onViewCreated runs again.
        binding.rvLearnFunction.adapter = null
        binding.rvSchoolFunction.adapter = null
        _binding = null
        EventBus.getDefault().unregister(this)
    }

    /**
     * Created lazily on the main looper, so the runnable's view calls run on the UI thread.
     */
    private val uiHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    private fun startAutoScroll() {
        // The first tick fires after 3000 ms. Each tick reposts itself every 3000 ms, even when it
        // skipped the advance because the user was dragging. With smooth scrolling, onPageSelected
        // then writes the same position back into currentPage.
        uiHandler.postDelayed(object : Runnable {
            override fun run() {
                if (!isUserInteracting) {
                    currentPage++
                    // 设置为 true，实现平滑滚动动画
                    binding.vpBanner.setCurrentItem(currentPage, true)
                }
                uiHandler.postDelayed(this, 3000)
            }
        }, 3000)
    }

    /**
     * Sends one show event per name, each with its own JSONObject.
     */
    private fun sensorBannerLoading(cmpNames: List<String>) {
        cmpNames.forEach {
            val property = JSONObject()
            property.put("cmp_name", it)
            SensorsDataUtils.trackByShow("jz_mine_bannerad_pageloading", property)
        }
    }

    private fun initObserve() {
    }

    /**
     * The row titles serve both as the displayed text and as the keys matched in the row click
     * handler.
     */
    companion object {
        val TAG: String = AskHomeMoreFragment::class.java.simpleName
        private const val SCHOOL_ACCOUNT = "校园账号"
        private const val PERSONALIZED_EXPLANATION = "讲解语音"
        private const val SETTINGS = "系统设置"
        private const val FEEDBACK = "意见反馈"
    }
    /**
     * 处理Fragment显示/隐藏状态变化
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Fragments toggled with hide or show do not get onPause or onResume, so the hidden state
        // is forwarded here for tracking.
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    /**
     * 处理Fragment用户可见性变化
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Forwards the visibility hint to the same tracker after the superclass records it.
        com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

}
