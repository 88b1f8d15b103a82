/*
 * Builds a settings screen from two vertical groups of rows, all inflated from one item layout.
 * Which rows appear depends on whether the session is a tourist login and whether the page or the
 * app supports pad layouts. Each row's title string is both its label and its key: addViewList
 * wires every row click to onItemViewClick, which dispatches on that title to a router module, a
 * browser page, a dialog, login or logout, while a few titles get an inline switch instead. The
 * fragment stays registered with EventBus for its whole lifetime, and a login event makes the next
 * onStart clear and rebuild both groups.
 */
package com.elbevio.ubiqask.modules.main.home.setting

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import com.alibaba.android.arouter.launcher.ARouter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.basechat.config.AppConfigUtils
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.call.main.ui.setting.SettingInfo
import com.elbevio.ubiqask.modules.call.main.ui.setting.SettingViewModel
import com.elbevio.ubiqask.modules.main.utils.AppUtils
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.FragmentAskSettingBinding
import com.elbevio.ubiqask.modules.usersettings.view.UserinfoView
import com.elbevio.ubiqask.modules.utils.UbiqStatusBarUtils
import com.evrirex.common.business.AppBll
import com.evrirex.common.business.UserBll
import com.evrirex.common.event.MineEvent
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.login.LoginActionEvent
import com.evrirex.common.padland.PadAdapterUtils
import com.evrirex.common.padland.PadAdaptionGlobalConfig
import com.evrirex.common.sensor.SensorsDataUtils
import com.evrirex.common.sharedata.ShareDataManager
import com.evrirex.common.util.GsonUtils
import com.evrirex.common.util.LoginEnter
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.lib.log.Loger
import com.evrirex.lib.xesrouter.route.EvriRexRouter
import com.evrirex.parentsmeeting.module.videobrower.activity.BrowserActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Hosts the settings rows, the bottom login/logout button and the switch handlers, and implements
 * UserinfoView with empty callbacks.
 */
class SettingsMainFragment : BaseMainFragment(), UserinfoView {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window, so any callback that can outlive the view must not touch it.
     */
    private var _binding: FragmentAskSettingBinding? = null
    private val binding: FragmentAskSettingBinding
        get() = _binding!!
    private val viewModel: SettingViewModel by viewModels()

    /**
     * Rows of the first group; created only for logged-in users, where it holds the single
     * ACCOUNT_SECURITY row, and emptied by releaseAll.
     */
    private var groupViewListFirst: ArrayList<SettingInfo>? = null
    /**
     * Name TextView of the MODE_SWITCH row, captured in addViewList and rewritten by
     * refreshUserMode; it stays null for tourists, so the refresh then does nothing.
     */
    private var mModeName: TextView? = null

    /**
     * Set by onLoginEvent and consumed in onStart, which rebuilds the rows and then resets it to
     * false.
     */
    private var needRefreshLoginStatus = false
    /**
     * Stays an empty string until the view model's phone LiveData emits; it is passed to the
     * account security module under the key "password".
     */
    private var userPhone: String = ""
    /**
     * Read only while initView builds the view, so setBackgroundEmpty must run before
     * onViewCreated to have any effect.
     */
    private var isShowBackground = true

    companion object {
        const val PHONE = "phone"

        // 设置项标题
        private const val TEEN_MODE = "青少年模式"
        private const val MODE_SWITCH = "家长模式"
        private const val WAUTH = "国家网络身份认证"
        private const val AUTOMATIC_INPUT = "精准学错题自动录入错题本"
        private const val ACCOUNT_SECURITY = "账号安全"
        private const val PERSONALIZED_RECOMMEND = "个性化推荐"
        private const val PERSONALIZED_EXPLANATION = "讲解语音"
        private const val APP_PERMISSION_INFO = "应用权限说明"
        private const val PRIVACY_POLICY_DETAIL = "隐私政策摘要"
        private const val PERSONAL_INFO_LIST = "个人信息收集清单"
        private const val THIRD_INFO_LIST = "第三方信息共享清单"
        private const val FEEDBACK = "意见反馈"
        /**
         * The bottom button passes string literals equal to APP_LOGIN and APP_OUT into
         * onItemViewClick, so changing either constant's text breaks that dispatch.
         */
        private const val APP_LOGIN = "立即登录"
        private const val APP_OUT = "退出"
        private const val ABOUT = "关于"
        private const val PORTRAIT_MODE = "竖屏模式"

        // 通用路由
        private const val PATH_TEEN_MODE = "/teenmode/setting/xrsmodule"
        private const val PATH_ABOUT = "/setting/about/xesmodule"
        private const val PATH_WAUTH = "/live/wauth/xesmodule"
        private const val PATH_MODE_SWITCH = "/live/modeswitch/xesmodule"
        private const val ACCOUNT_SECURITY_ROUTE = "/live/setting/accountsecurity"
        private const val FEEDBACK_ROUTE = "/setting/newfeedback/xrsmodule"
        /**
         * POLICY_SUMMARY_URL and PERSONAL_INFO_URL carry no query and get getH5Params appended,
         * while THIRD_INFO_URL and PERMISSION_LIST_URL already carry their own query and are
         * opened as they stand.
         */
        private const val POLICY_SUMMARY_URL = "https://privacy.example/privacy/policy_summary_hw"
        private const val PERSONAL_INFO_URL = "https://privacy.example/privacy/personalInfo"
        private const val THIRD_INFO_URL = "https://privacy.example/privacy/thirdInfo?from=app_aixue"
        private const val PERMISSION_LIST_URL = "https://privacy.example/privacy/permissionList?from=app_aixue"

        // 各switch的开关配置
        private const val SWITCH_RECOMMEND = "switch_recommend"
        private const val SWITCH_AUTOMATIC_INPUT = "switch_automatic_input"

        /**
         * Public route opened by onItemViewClick for the PERSONALIZED_EXPLANATION title when the
         * user is not a tourist.
         */
        const val PERSONALIZED_EXPLANATION_ROUTE = "/gpthome/personalized/xrsmodule"
        private const val FUNCTION_INTRODUCE_ROUTE = "/gpthome/functionintroduce/xrsmodule"

        /**
         * Builds the query string at call time, so it reflects the current login state; for a
         * logged-in user isCollected is true, giving
         * "?isCollected=true&collectedVisiable=false&from=app_aixue", and for a tourist it is
         * false.
         */
        private fun getH5Params(): String {
            return "?isCollected=${!AppBll.getInstance().isTouristLogin()}&collectedVisiable=false&from=app_aixue"
        }

        /**
         * Creates the fragment with no arguments; all of its state is read from singletons when
         * the view is built.
         */
        fun newInstance() = SettingsMainFragment()
    }

    /**
     * Inflates through the fragment's own layoutInflater rather than the passed inflater, and does
     * not attach the root to the container.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentAskSettingBinding.inflate(layoutInflater)

        // 按系统栏设置左、上、右内边距
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only the bottom inset is dropped, so content extends behind the bottom system bar;
            // the insets are returned unconsumed so child views still receive them.
            view.setPadding(systemBars.left, systemBars.top, systemBars.right, 0)
            insets
        }
        // 状态栏透明设置
        val window = requireActivity().window
        // The same transparent status bar call is made again in onViewCreated.
        UbiqStatusBarUtils.setTransparentStatusBar(window, false)

        return binding.root
    }

    /**
     * The order of the init calls matters: initView must add the ACCOUNT_SECURITY row before
     * initViewModel's observer reads child 0 of llGroupFirst.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val window = requireActivity().window
        UbiqStatusBarUtils.setTransparentStatusBar(window, false)
        // pad 上导航栏透明
        if(PadAdapterUtils.getPadAdapterRules().isPageSupportPad(activity)){
            val window = requireActivity().window
            UbiqStatusBarUtils.setTransparentNavigationBar(window, true)
        }


        // ui处理
        initView()
        // 事件处理
        initViewModel()
        // 数据处理
        initData()

    }

    /**
     * Affects only pad pages; when it is called after onViewCreated, the background stays until
     * the next rebuild in onStart.
     */
    fun setBackgroundEmpty() {
        isShowBackground = false
    }

    /**
     * Registration lasts until onDestroy, so events also arrive while no view exists; the two
     * handlers only log or set a flag, which keeps that harmless.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    /**
     * Builds the row list for the second group first, then the first group, then the bottom
     * button. A logged-in user on a device whose page and app both support pad gets 10
     * second-group rows, or 8 without pad support; a tourist gets 5 to 7.
     */
    private fun initView() {
        val listGroupSecond = when {
            AppBll.getInstance().isTouristLogin() -> {
                //游客模式
                arrayListOf<SettingInfo>().apply {
                    // FEEDBACK depends on page-level pad support and PORTRAIT_MODE on app-level
                    // pad support, so either one can appear without the other.
                    if(PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) add(SettingInfo(FEEDBACK))
                    if(PadAdapterUtils.getPadAdapterRules().isAppSupportPad(context)) add(SettingInfo(PORTRAIT_MODE))
                    add(SettingInfo(PRIVACY_POLICY_DETAIL))
                    add(SettingInfo(PERSONAL_INFO_LIST))
                    add(SettingInfo(APP_PERMISSION_INFO))
                    add(SettingInfo(THIRD_INFO_LIST))
                    add(SettingInfo(ABOUT))
                }
            }
            else ->
                //登录模式
                arrayListOf<SettingInfo>().apply {
                    add(SettingInfo(AUTOMATIC_INPUT))
                    if(PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) add(SettingInfo(FEEDBACK))
                    if(PadAdapterUtils.getPadAdapterRules().isAppSupportPad(context)) add(SettingInfo(PORTRAIT_MODE))
                    add(SettingInfo(MODE_SWITCH))
                    add(SettingInfo(WAUTH))
                    add(SettingInfo(PRIVACY_POLICY_DETAIL))
                    add(SettingInfo(PERSONAL_INFO_LIST))
                    add(SettingInfo(APP_PERMISSION_INFO))
                    add(SettingInfo(THIRD_INFO_LIST))
                    add(SettingInfo(ABOUT))
                }
        }

        // The logged-in branch shows the first group with one ACCOUNT_SECURITY row, whose
        // right-hand text is filled later by initViewModel's phone observer.
        if (!AppBll.getInstance().isTouristLogin()) {
            // 登录状态
            groupViewListFirst = ArrayList<SettingInfo>()
            binding.llGroupFirst.visibility = View.VISIBLE
            groupViewListFirst!!.add(SettingInfo(ACCOUNT_SECURITY))
            addViewList(binding.llGroupFirst, groupViewListFirst!!)
            val layoutParams = binding.scrollView2.layoutParams as ViewGroup.MarginLayoutParams
            // Converts dp to px with rounding (dp × density + 0.5, truncated); 0 dp always yields
            // a top margin of 0 px.
            layoutParams.topMargin = (0 * resources.displayMetrics.density + 0.5f).toInt()
            binding.scrollView2.layoutParams = layoutParams
            // pad 上显示标题
            if(PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context) && activity !is AskSettingActivity){
                binding.askSettingTitle.visibility = View.VISIBLE
            }
        } else {
            // 游客状态
            binding.llGroupFirst.visibility = View.GONE
            // pad 上设置顶部间距并显示标题
            if(PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context) && activity !is AskSettingActivity){
                val layoutParams = binding.scrollView2.layoutParams as ViewGroup.MarginLayoutParams
                // At density 2.75, 40 × 2.75 + 0.5 = 110.5, truncated to a 110 px top margin for
                // tourists on pad pages.
                layoutParams.topMargin = (40 * resources.displayMetrics.density + 0.5f).toInt()
                binding.scrollView2.layoutParams = layoutParams
                binding.askSettingTitle.visibility = View.VISIBLE
            }

        }
        // 第二个group
        addViewList(binding.llGroupSecond, listGroupSecond)

        // 底部登录/退出按钮
        binding.clBottom.visibility = View.VISIBLE
        // The button's text, background and target depend on the login state; of the two
        // setTextColor calls, the later one is the colour that stays.
        if (AppBll.getInstance().isTouristLogin()) {
            binding.tvUserLogin.setTextColor(resources.getColor(R.color.white, null))
            binding.tvUserLogin.text = ResUtils.getString(R.string.btn_login)
            binding.tvUserLogin.setBackgroundResource(R.drawable.shape_btn_round_style)
            binding.tvUserLogin.setTextColor(resources.getColor(R.color.COLOR_FFFFFF, null))
            binding.tvUserLogin.setOnClickListener {
                onItemViewClick("立即登录")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        } else {
            binding.tvUserLogin.text = ResUtils.getString(R.string.btn_loginout)
            binding.tvUserLogin.setBackgroundResource(R.drawable.shape_bg_exit_login)
            binding.tvUserLogin.setTextColor(resources.getColor(R.color.USER_UN_LOGIN, null))
            binding.tvUserLogin.setOnClickListener {
                onItemViewClick("退出")
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

        // Clears both the colour and the background drawable of clSettingBg, but only on pad pages
        // and only when setBackgroundEmpty was called first.
        if (!isShowBackground) {
            if(PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)){
                binding.clSettingBg?.setBackgroundColor(0)
                binding.clSettingBg?.setBackgroundResource(0)
            }
        }

    }

    /**
     * Refreshes the mode label on every resume, so a change made in the mode switch module shows
     * when the user returns.
     */
    override fun onResume() {
        super.onResume()
        Loger.d("SettingActivity", "isTeenMode " + AppConfigUtils.isTeenMode())
        refreshUserMode()
    }

    /**
     * Shows the parents label when userConfig.identity equals 2; any other identity, or a null
     * userConfig, shows the student label.
     */
    private fun refreshUserMode() {
        if (mModeName != null) {
            if (UserBll.getInstance().myUserInfoEntity.userConfig != null
                && UserBll.getInstance().myUserInfoEntity.userConfig.identity == 2
            ) {
                mModeName?.text = ResUtils.getString(R.string.mode_as) + ResUtils.getString(R.string.mode_name_parents)
            } else {
                mModeName?.text = ResUtils.getString(R.string.mode_as) + ResUtils.getString(R.string.mode_name_student)
            }
        }
    }

    /**
     * Appends one inflated row per item in list order and never clears the group first, so calling
     * it twice on the same group duplicates the rows.
     */
    private fun addViewList(group: ViewGroup, data: List<SettingInfo>) {
        var i = 0
        val size = data.size
        for (info in data) {
            i++
            val view = layoutInflater.inflate(R.layout.include_item_setting, group, false)
            val titleView = view.findViewById<TextView>(R.id.tv_setting_title)
            val nameView = view.findViewById<TextView>(R.id.tv_setting_name)
            val divider = view.findViewById<View>(R.id.v_divider)
            // i runs from 1 to size, so only the last row hides its divider; with 3 rows, rows 1
            // and 2 show one and row 3 does not.
            divider.visibility = if (i == size) View.GONE else View.VISIBLE
            titleView.text = info.title
            nameView.text = info.rightValue
            if (TextUtils.equals(info.title, PERSONALIZED_RECOMMEND)) {
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                val switchView = view.findViewById<SwitchCompat>(R.id.tv_setting_switch)
                switchRecommend(switchView)
            } else if (TextUtils.equals(info.title, PORTRAIT_MODE)) {
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                val switchView = view.findViewById<SwitchCompat>(R.id.tv_setting_switch)
                switchPortraitMode(switchView)
            } else if (TextUtils.equals(info.title, MODE_SWITCH)) {
                // Reassigned each time a MODE_SWITCH row is built, so after a rebuild
                // refreshUserMode writes to the new row.
                mModeName = nameView
            } else if (TextUtils.equals(info.title, AUTOMATIC_INPUT)) {
                // 开关控件
                nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                val switchView = view.findViewById<SwitchCompat>(R.id.tv_setting_switch)
                switchAutoMaticInput(switchView)
            }

            group.addView(view)
            // Every row gets this listener, switch rows included; for their titles onItemViewClick
            // has empty branches, because the switch's own listener does the work.
            view.setOnClickListener {
                onItemViewClick(info.title)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }


    /**
     * 个性化推荐
     */
    private fun switchRecommend(switchCompat: SwitchCompat) {
        switchCompat.visibility = View.VISIBLE
        switchCompat.isChecked = ShareDataManager.getInstance().getBoolean(SWITCH_RECOMMEND, false, 1)
        // The listener is attached after isChecked is set, so restoring the stored value does not
        // write it back; after this, each toggle stores the new state at once.
        switchCompat.setOnCheckedChangeListener { button, checked ->
            ShareDataManager.getInstance().put(SWITCH_RECOMMEND, checked, 1)
            SensorsDataAutoTrackHelper.trackViewOnClick(button)
        }
    }

    /**
     * Delegates to AppUtils.relaunchApp; used so that a changed pad orientation setting takes
     * effect.
     */
    private fun restartApp(context: Context) {
        AppUtils.relaunchApp(context)
    }

    /**
     * 切换竖屏模式
     */
    private fun switchPortraitMode(switchCompat: SwitchCompat) {
        switchCompat.visibility = View.VISIBLE
        // 非横屏即为竖屏模式
        switchCompat.isChecked = !PadAdaptionGlobalConfig.isLandscapeMode()
        // The switch is on for portrait, so landscape is stored as the inverse; turning it on
        // calls enableLandscapeMode(false) and reports "竖屏" in the analytics payload.
        switchCompat.setOnCheckedChangeListener { button, checked ->
            // 赋值
            PadAdaptionGlobalConfig.enableLandscapeMode(!checked)
            // 重启
            XesToastUtils.showToast("PAD适配应用中，重启后生效...")
            // When the fragment is detached the context is null, and the setting is saved but no
            // relaunch happens.
            context?.let { restartApp(it) }

            // The analytics payload is built after the relaunch call and carries device model,
            // brand, manufacturer, display build and the chosen orientation.
            val json = JSONObject()
            json.put("MODEL", android.os.Build.MODEL)
            json.put("BRAND", android.os.Build.BRAND)
            json.put("MANUFACTURER", android.os.Build.MANUFACTURER)
            json.put("DISPLAY", android.os.Build.DISPLAY)
            json.put("switch", if (checked) "竖屏" else "横屏")
            SensorsDataUtils.trackByClick("click_switch_pad", json)

            SensorsDataAutoTrackHelper.trackViewOnClick(button)
        }
    }

    /**
     * 处理用户信息变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMineEvent(event: MineEvent?) {
        // Null events are ignored, and USER_CONFIG is only logged; no rows are refreshed here.
        if (event == null) return
        if (event.what == MineEvent.USER_CONFIG) {
            // 用户信息更新
            Loger.d("MineFragment", "用户信息更新.")
        }
    }

    /**
     * 自动录入错题本
     */
    private fun switchAutoMaticInput(switchCompat: SwitchCompat) {
        switchCompat.visibility = View.VISIBLE
        // Reads autoRecord without a null check on userConfig; 1 turns the switch on and any other
        // value turns it off.
        if (UserBll.getInstance().myUserInfoEntity.userConfig.autoRecord == 1) {
            switchCompat.isChecked = true
        } else {
            switchCompat.isChecked = false
        }
        switchCompat.setOnCheckedChangeListener { button, checked ->
            val askHttpManager = AskHttpManager(switchCompat.context)
            // The server receives 1 for on and 0 for off, and the local userConfig changes only
            // after a successful response.
            val autoRecord = if (checked) 1 else 0
            askHttpManager.setAutoMaticInput(autoRecord, object : HttpCallBack(false) {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    // The cached value is updated only when the response is non-null and its
                    // status is true; any exception from the cache update is caught and printed.
                    if (responseEntity != null && responseEntity.isStatus) {
                        try {
                            if (checked) UserBll.getInstance().myUserInfoEntity.userConfig.autoRecord = 1 else UserBll.getInstance().myUserInfoEntity.userConfig.autoRecord = 0
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onPmFailure(error: Throwable, msg: String) {
                    super.onPmFailure(error, msg)
                    // On failure the switch is set back to the value it had before the toggle.
                    switchCompat.isChecked = !checked
                }

                override fun onPmError(responseEntity: ResponseEntity) {
                    super.onPmError(responseEntity)
                    switchCompat.isChecked = !checked
                }
            })
            SensorsDataAutoTrackHelper.trackViewOnClick(button)
        }
    }

    /**
     * 自动播放讲题语音
     */
    private fun switchTTS(switchCompat: SwitchCompat) {
        switchCompat.visibility = View.VISIBLE
        var isAutoPlay = true
        try {
            isAutoPlay = UserBll.getInstance().myUserInfoEntity.userConfig.autoPlay == 1
        } catch (e: Exception) {
            e.printStackTrace()
        }
        switchCompat.isChecked = isAutoPlay
        switchCompat.setOnCheckedChangeListener { view, isAutoPlay ->
            val askHttpManager = AskHttpManager(view.context)
            // After a successful response the cache stores 1 for on and 2 for off, and the whole
            // userConfig is saved again as JSON; this success path does not check the response
            // status.
            askHttpManager.modifyUserConfigAutoPlay(isAutoPlay, object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    try {
                        if (isAutoPlay) {
                            UserBll.getInstance().myUserInfoEntity.userConfig.autoPlay = 1
                        } else {
                            UserBll.getInstance().myUserInfoEntity.userConfig.autoPlay = 2
                        }
                        UserBll.getInstance().saveUserConfig(
                            GsonUtils.toJson(
                                UserBll.getInstance().myUserInfoEntity.userConfig
                            )
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onPmError(responseEntity: ResponseEntity) {
                    super.onPmError(responseEntity)
                    // On error or failure the switch goes back to its state before the toggle, and
                    // the cache is left unchanged.
                    switchCompat.isChecked = !isAutoPlay
                }

                override fun onPmFailure(error: Throwable, msg: String) {
                    super.onPmFailure(error, msg)
                    switchCompat.isChecked = !isAutoPlay
                }
            })
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }


    /**
     * 每个item 点击事件
     */
    private fun onItemViewClick(title: String?) {
        // Dispatches on the row title; titles that are null or unknown fall through to the empty
        // else branch.
        when (title) {

            // 青少年模式
            TEEN_MODE -> {
                EvriRexRouter.startModule(context, PATH_TEEN_MODE)

            }
            // 家长模式
            MODE_SWITCH -> {
                EvriRexRouter.startModule(context, PATH_MODE_SWITCH)
            }
            // 个性化推荐
            PERSONALIZED_RECOMMEND -> {

            }
            PERSONALIZED_EXPLANATION -> {
                // Tourists get the login prompt instead of the personalized explanation module;
                // the WAUTH branch does the same.
                if (AppBll.getInstance().isTouristLogin) {
                    LoginEnter.openLoginByTourist(context, true, "游客退出并登录")
                } else {
                    EvriRexRouter.startModule(context, PERSONALIZED_EXPLANATION_ROUTE)
                }
            }
            AUTOMATIC_INPUT -> {

            }

            // 意见反馈
            FEEDBACK -> {
                // Feedback opens as a dialog on top of the current activity instead of as a new
                // page.
                gotoUserInfoDialog("/pad/gpthome/settingnewfeedback/xrsmodule")
            }
            // 关于
            ABOUT -> {
                EvriRexRouter.startModule(context, PATH_ABOUT)
            }
            // 账号安全
            ACCOUNT_SECURITY -> {
                val bundle = Bundle()
                bundle.putString("password", userPhone)
                EvriRexRouter.startModule(
                    context,
                    ACCOUNT_SECURITY_ROUTE,
                    bundle
                )
            }
            // 国家网络身份
            WAUTH -> {
                if (AppBll.getInstance().isTouristLogin) {
                    LoginEnter.openLoginByTourist(context, true, "游客退出并登录")
                } else {
                    EvriRexRouter.startModule(context, PATH_WAUTH)
                }
            }
            // 应用权限说明
            APP_PERMISSION_INFO -> {
                openBrowser(PERMISSION_LIST_URL)
            }
            // 隐私政策摘要
            PRIVACY_POLICY_DETAIL -> {
                openBrowser(POLICY_SUMMARY_URL + getH5Params())
            }
            // 个人信息收集清单
            PERSONAL_INFO_LIST -> {
                openBrowser(PERSONAL_INFO_URL + getH5Params())
            }
            // 第三方信息共享清单
            THIRD_INFO_LIST -> {
                openBrowser(THIRD_INFO_URL)
            }
            // 竖屏模式
            PORTRAIT_MODE -> {

            }
            // 立即登录
            APP_LOGIN -> {
                LoginEnter.openLoginByTourist(context, true, "确定要退出登录吗？")
            }
            // 退出
            APP_OUT -> {
                activity?.let {
                    // Logout goes through the view model with the host activity; nothing happens
                    // while the fragment is detached.
                    viewModel.handleLogout(it, "确定要退出登录吗？", false)
                }
            }
            else -> {}
        }
    }

    fun initData() {
        UserBll.getInstance().myUserInfoEntity.userConfig
    }


    /**
     * Starts the phone lookup, then observes with viewLifecycleOwner so the observer is removed
     * together with the view; it relies on initView having placed the ACCOUNT_SECURITY row at
     * index 0 of llGroupFirst.
     */
    private fun initViewModel() {
        viewModel.getTalAccUser()
        viewModel.talUserPhoneLiveData.observe(viewLifecycleOwner) { phone ->
            userPhone = phone
            val telItem: View = binding.llGroupFirst.getChildAt(0)
            val tv: TextView = telItem.findViewById<TextView>(R.id.tv_setting_name)
            tv.text = phone
        }
    }

    /**
     * The landscape flag equals page-level pad support, maxWidth is passed only on pad pages, and
     * the share button is always hidden.
     */
    private fun openBrowser(url: String) {
        val bundle = Bundle()
        bundle.putBoolean("landscape", PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context))
        if (PadAdapterUtils.getPadAdapterRules().isPageSupportPad(context)) {
            bundle.putInt("maxWidth", resources.getDimension(R.dimen.ubiq_default_max_width).toInt())
        }
        bundle.putBoolean("hideShareButton", true)
        BrowserActivity.openBrowser(
            context, url, bundle
        )
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // releaseAll goes through binding, so it has to run before _binding is cleared.
        releaseAll()
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()
        // The rebuild clears the old rows first, because addViewList only appends; the flag is
        // reset afterwards so that later starts skip the rebuild.
        if (needRefreshLoginStatus) {
            // 更新
            releaseAll()
            initView()
            initViewModel()
            initData()
            needRefreshLoginStatus = false
        }
    }

    /**
     * Empties both row containers and the first-group list; mModeName keeps its old view until a
     * rebuild assigns it again.
     */
    private fun releaseAll() {
        binding.llGroupFirst.removeAllViews()
        binding.llGroupSecond.removeAllViews()
        groupViewListFirst?.clear()
    }

    /**
     * 以弹窗形式打开路由对应的页面
     */
    private fun gotoUserInfoDialog(path: String) {
        // The cast throws when the route does not resolve to a DialogFragment; the dialog is added
        // with tag "mineDialog" through commitAllowingStateLoss, which does not throw if the
        // activity state was already saved.
        val mineDialog = ARouter.getInstance().build(path).navigation() as DialogFragment
        activity?.let {
            it.supportFragmentManager
                .beginTransaction()
                .add(mineDialog, "mineDialog")
                .commitAllowingStateLoss()
        }

    }

    /**
     * These UserinfoView and BaseMainFragment hooks are empty, and no page status binding is
     * supplied, so this screen shows no loading or error states of its own.
     */
    override fun retryMainData() {

    }

    override fun showLoading() {
    }

    override fun dismissLoading() {
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? = null

    override fun updateFail(msg: String?) {

    }

    override fun updateSuccess() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginActionEvent?) {
        // Only isAlreadyLogin events matter; the rebuild is left to the next onStart, which runs
        // when the user comes back from the login screen.
        if (event == null) return
        // 登录模块
        if (event.isAlreadyLogin) {
            // 在下次 onStart 时刷新登录状态
            needRefreshLoginStatus = true
        }
    }

}
