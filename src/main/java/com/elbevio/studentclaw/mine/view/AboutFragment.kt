package com.elbevio.studentclaw.mine.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import androidx.fragment.app.viewModels
import com.garrora.user.fusion.manager.TalAccSdk
import com.garrora.user.fusion.util.TalAccStoreUtil
import com.elbevio.studentclaw.mine.viewmodel.AboutViewModel
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.main.utils.AppUtils
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.ClawFragmentAboutBinding
import com.evrirex.common.aidia.PrivacyConstants
import com.evrirex.common.aidia.WebDomainUtils
import com.evrirex.common.base.AbstractBusinessDataCallBack
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.business.AppBll
import com.evrirex.common.config.AppConfig
import com.evrirex.common.logerhelper.XesMobAgent
import com.evrirex.common.sharedata.CommonBussSpUtils
import com.evrirex.common.sharedata.db.DBManager
import com.evrirex.common.util.MainEnter
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.ui.dialog.ConfirmAlertDialog

class AboutFragment : BaseMainFragment() {

    private val viewModel: AboutViewModel by viewModels()
    /**
     * Inflated once per fragment instance on first access, so a repeated onCreateView call returns
     * the same root view.
     */
    private val viewBinding by lazy { ClawFragmentAboutBinding.inflate(layoutInflater) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        setSystemWindowsFitView(viewBinding.topView)
        return viewBinding.root
    }

    override fun initMainParams(savedInstanceState: Bundle?) {
        // Loads the consent state that the observer in initMainObserver later writes into the
        // switch.
        viewModel.loadAuthState(requireContext())
    }

    override fun initMainData(savedInstanceState: Bundle?) {}

    override fun initMainView(savedInstanceState: Bundle?) {
        viewBinding.ivClose.setOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }

        // 国籍身份
        viewBinding.llNationalIdentity.setOnClickListener {
            // The page is added over the fl_popup container instead of replacing it, so this
            // screen stays underneath, and the back-stack entry lets Back remove it;
            // commitAllowingStateLoss does not throw if state has already been saved.
            parentFragmentManager.beginTransaction()
                .add(R.id.fl_popup, NationalIdentityFragment())
                .addToBackStack(null)
                .commitAllowingStateLoss()
        }

        // 隐私政策摘要
        viewBinding.llPrivacyPolicy.setOnClickListener {
            showWebViewDialog(getString(R.string.about_privacy_policy_title), getFullPath(PrivacyConstants.URL_PRIVACY_SUMMARY))
        }

        // 个人信息列表
        viewBinding.llPersonalInfoList.setOnClickListener {
            showWebViewDialog(getString(R.string.about_personal_info_list_title), getFullPath(PrivacyConstants.URL_PRIVACY_LIST))
        }

        // 权限说明
        viewBinding.llPermissionDesc.setOnClickListener {
            showWebViewDialog(getString(R.string.about_permission_desc_title), getFullPath(PrivacyConstants.URL_PERMISSIONS))
        }

        // 第三方列表
        viewBinding.llThirdPartyList.setOnClickListener {
            showWebViewDialog(getString(R.string.about_third_party_list_title), getFullPath(PrivacyConstants.URL_SDK_LIST))
        }

        // 个人信息授权取消
        viewBinding.swPersonalInfoAuth.setOnClickListener {
            // The click has already toggled the switch off, so it is forced back on. It stays on
            // if the dialog is cancelled, and the app restarts if the user confirms.
            viewBinding.swPersonalInfoAuth.isChecked = true
            showDialog()
        }

        viewBinding.tvVersionInfo.text = buildVersionText()

        // 当前版本
        try {
            val packageInfo = requireContext().packageManager.getPackageInfo(
                requireContext().packageName, 0
            )
            // If the package lookup throws, the label keeps whatever text the layout gave it.
            viewBinding.tvCurrentVersion.text = "当前V${packageInfo.versionName}"
        } catch (e: Exception) { }

        // 检查更新
        viewBinding.llCheckUpdate.setOnClickListener {
            // Both callbacks are empty, so this screen adds no handling of its own for success or
            // failure; any feedback comes from checkUpdate itself.
            AppBll.getInstance().checkUpdate(false, object : AbstractBusinessDataCallBack() {
                override fun onDataSucess(vararg objData: Any?) {}
                override fun onDataFail(errStatus: Int, failMsg: String?) {}
            })
        }

        // 网络备案/许可证
        viewBinding.llAppLink.setOnClickListener {
            // Opens the public filing-record query page outside the app rather than in the web
            // dialog.
            MainEnter.jumpOutside("https://beian.miit.gov.cn/#/Integrated/recordQuery", requireContext())
        }

        // 用户协议
        viewBinding.tvUserPolicy.setOnClickListener {
            showWebViewDialog(getString(R.string.claw_about_user_policy), getFullPath(PrivacyConstants.URL_USER_AGREEMENT))
        }

        // 隐私政策
        viewBinding.tvPrivacyPolicyLink.setOnClickListener {
            showWebViewDialog(getString(R.string.claw_about_privacy_policy_link), getFullPath(PrivacyConstants.URL_PRIVACY))
        }

        // 儿童隐私政策
        viewBinding.tvChildrenPolicy.setOnClickListener {
            showWebViewDialog(getString(R.string.claw_about_children_policy), getFullPath(PrivacyConstants.URL_CHILDREN_PRIVACY))
        }

        // 版权声明
        viewBinding.tvCopyright.text = buildCopyrightText()
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? = null

    override fun initMainObserver(savedInstanceState: Bundle?) {
        viewModel.personalInfoAuth.observe(viewLifecycleOwner) { granted ->
            viewBinding.swPersonalInfoAuth.setOnCheckedChangeListener(null)
            viewBinding.swPersonalInfoAuth.isChecked = granted
            // The listener is attached again only after the switch shows the current state. Taps
            // by the user are not forwarded; consent is withdrawn only through the dialog.
            viewBinding.swPersonalInfoAuth.setOnCheckedChangeListener { buttonView, isChecked ->
                if (!buttonView.isPressed) viewModel.setAuthState(requireContext(), isChecked)
            }
        }
    }

    override fun retryMainData() {}

    fun getFullPath(pathOrUrl: String): String {
        return if (pathOrUrl.startsWith("http://") || pathOrUrl.startsWith("https://")) {
            // 已经是完整URL
            pathOrUrl
        } else if (WebDomainUtils.getWebHost().endsWith("/") && pathOrUrl.startsWith("/")) {
            // 相对路径，需要拼接域名，避免出现双斜杠
            WebDomainUtils.getWebHost().dropLast(1) + pathOrUrl
        } else {
            WebDomainUtils.getWebHost() + pathOrUrl
        }
    }

    private fun showWebViewDialog(title: String, url: String) {
        // Every link uses the same tag, and each click shows a new dialog instance in the child
        // fragment manager.
        ClawWebViewDialog.newInstance(title, url)
            .show(childFragmentManager, "webview_dialog")
    }

    private fun buildVersionText(): String {
        try {
            val packageInfo = requireContext().packageManager.getPackageInfo(
                requireContext().packageName, 0
            )
            val versionName = packageInfo.versionName
            // For example, versionName "1.2.3" becomes "v 1.2.3". Any exception from the lookup
            // leaves the label empty.
            return "v $versionName"
        } catch (e: Exception) {
            return ""
        }
    }

    private fun buildCopyrightText(): String {
        try {
            val appName = requireContext().applicationInfo.loadLabel(
                requireContext().packageManager
            ).toString()
            return getString(R.string.about_copyright_desc, appName)
        } catch (e: Exception) {
            return ""
        }
    }

    private fun showDialog() {
        val confirmDialog = ConfirmAlertDialog(
            activity,
            ContextManager.getApplication(), false, 6
        )
        // Cancelling only closes the dialog. Consent and the switch stay as they were.
        confirmDialog.setCancelBtnListener {
            confirmDialog.cancelDialog()
        }
        confirmDialog.setVerifyBtnListener {
            // 清除的时候，同步一下cookie
            CookieSyncManager.createInstance(requireContext().applicationContext)
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            // All cookies are removed and the HTTP_TOUCH_HOST cookie is set to an empty value,
            // and the sync below writes this to storage before the process restarts.
            cookieManager.removeAllCookie()
            cookieManager.setCookie(AppConfig.HTTP_TOUCH_HOST, "")
            CookieSyncManager.getInstance().sync()

            XesMobAgent.chatServiceStatistical(2)
            // Clears every entry in the experience preferences, not just selected keys.
            val editor = CommonBussSpUtils.getExperienceBeanSp().edit()
            editor.clear()
            editor.apply()
            AppBll.getInstance().logOutUser()
            DBManager.getInstance().clear()
            // The account SDK's stored login status is set to 0 and its token to an empty string,
            // so stored credentials are removed as well as the in-app session.
            TalAccStoreUtil.getSharedPrefUtil(
                TalAccSdk.getInstance().getApplication()
            ).setValue("sp_tal_acc_login_status", 0)
            TalAccStoreUtil.getSharedPrefUtil(
                TalAccSdk.getInstance().getApplication()
            ).setValue("sp_tal_acc_token", "")
            // This shared flag is reset to 0 together with the other cleared data.
            BaseApplication.getInstance().getShareDataManager().put(
                "sp_has_privacy_show_click_2", 0, 2
            )
            // Runs last, after every clearing step, so the relaunch happens only once the cookie,
            // preference, database and account changes have been made.
            restartApp(requireContext())
        }
        confirmDialog.setContentTextColor(requireActivity().getColor(R.color.COLOR_1A1A1A))
        confirmDialog.initInfo(getString(R.string.personal_authorization_hint), 6)
        // Labels the buttons "not now" and "confirm withdrawal". Only the confirm button leads to
        // the clearing steps above.
        confirmDialog.setCancelShowText("暂不撤回")
            .setVerifyShowText("确认撤回").showDialog()
    }

    private fun restartApp(context: Context) {
        AppUtils.relaunchApp(context)
    }

}
