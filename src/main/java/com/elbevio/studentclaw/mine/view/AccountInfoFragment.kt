/*
 * Shows the account's masked phone number and lets the user deregister the account after
 * confirming in a dialog. AccountInfoViewModel holds the state, which it exposes as three observed
 * values: maskedPhone, loadState and deregisterSuccess. The fragment only asks it to load the
 * phone number or to deregister, then reacts to those values. When deregisterSuccess becomes true,
 * the fragment clears cookies and the experience preferences, logs out through AppBll and finishes
 * the host activity half a second later.
 */
package com.elbevio.studentclaw.mine.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.elbevio.studentclaw.mine.viewmodel.AccountInfoViewModel
import com.elbevio.ubiqask.modules.base.BaseMainFragment
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.BasePageStatusBinding
import com.elbevio.ubiqask.modules.metahome.databinding.ClawFragmentAccountInfoBinding
import com.evrirex.common.business.AppBll
import com.evrirex.common.config.AppConfig
import com.evrirex.common.logerhelper.XesMobAgent
import com.evrirex.common.login.LogOutBroadcast
import com.evrirex.common.sharedata.CommonBussSpUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.ui.dialog.ConfirmAlertDialog

class AccountInfoFragment : BaseMainFragment() {

    /**
     * Scoped to this fragment through viewModels(), so it outlives configuration changes but not
     * the fragment itself.
     */
    private val viewModel: AccountInfoViewModel by viewModels()

    /**
     * Lazy, so the binding is inflated once and every onCreateView call returns that same root.
     */
    private val viewBinding by lazy {
        ClawFragmentAccountInfoBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setSystemWindowsFitView(viewBinding.topView)
        return viewBinding.root
    }

    override fun initMainParams(savedInstanceState: Bundle?) {
        // requireContext() throws if the fragment is not attached at this point.
        viewModel.init(requireContext())
    }

    override fun initMainView(savedInstanceState: Bundle?) {
        viewBinding.ivClose.setOnClickListener {
            requireActivity().supportFragmentManager.popBackStack()
        }
        viewBinding.llDeregister.setOnClickListener {
            showDeregisterConfirmDialog()
        }
    }

    override fun initMainObserver(savedInstanceState: Bundle?) {
        // The masked value is passed as the format argument of the phone string resource.
        viewModel.maskedPhone.observe(viewLifecycleOwner) { masked ->
            viewBinding.tvPhone.text = getString(R.string.claw_account_info_phone_format, masked)
        }
        // Any ERROR state shows the deregister-failure toast, and states not listed here are
        // ignored.
        viewModel.loadState.observe(viewLifecycleOwner) { state ->
            when (state) {
                MainDataState.LOADING -> showLoadingView()
                MainDataState.SUCCESS -> dismissLoadingView()
                MainDataState.ERROR -> {
                    dismissLoadingView()
                    Toast.makeText(
                        context, getString(R.string.claw_account_info_deregister_fail),
                        Toast.LENGTH_SHORT
                    ).show()

                }

                else -> {}
            }
        }
        // A false value is ignored, so only a successful deregistration triggers the cleanup
        // below.
        viewModel.deregisterSuccess.observe(viewLifecycleOwner) { success ->
            if (success) {
                val context = activity
                // createInstance must run before the CookieSyncManager.getInstance() call below,
                // which otherwise has no instance to return.
                CookieSyncManager.createInstance(context?.applicationContext)
                CookieManager.getInstance().run {
                    setAcceptCookie(true)
                    removeSessionCookie()
                    // Session cookies are removed first, then the cookie for HTTP_TOUCH_HOST is
                    // overwritten with an empty value.
                    setCookie(AppConfig.HTTP_TOUCH_HOST, "")
                    CookieSyncManager.getInstance().sync()
                }
                XesMobAgent.chatServiceStatistical(2)
                // clear() only takes effect once apply() commits it, and apply() writes
                // asynchronously.
                CommonBussSpUtils.getExperienceBeanSp().edit().run {
                    clear()
                    apply()
                }
                AppBll.getInstance().loginOut(
                    LogOutBroadcast.TYPE_USER_EXIT, "用户主动退出登录"
                )
                // activity is read again when the 500 ms delay ends, so a fragment detached by
                // then finishes nothing.
                AppMainHandler.postDelayed({
                    activity?.finish()
                }, 500L)
            }
        }
    }

    override fun initMainData(savedInstanceState: Bundle?) {
        viewModel.loadMaskedPhone()
    }

    private fun showDeregisterConfirmDialog() {
        val dialog = ConfirmAlertDialog(
            activity, ContextManager.getApplication(), false,
            2
        )
        dialog.setCancelShowText(getString(R.string.claw_account_info_deregister_cancel))
        dialog.setVerifyShowText(getString(R.string.claw_account_info_deregister_ok))
        dialog.setCancelBtnListener {
            dialog.cancelDialog()
        }
        // The deregister request starts before the dialog closes, and its outcome arrives through
        // loadState and deregisterSuccess.
        dialog.setVerifyBtnListener {
            viewModel.deregister()
            dialog.cancelDialog()
        }
        dialog.initInfo(
            getString(R.string.claw_account_info_deregister_confirm_title),
            getString(R.string.claw_account_info_deregister_confirm_message)
        )
        // 居中显示内容
        val layout = dialog.messageWidget
        // The safe call skips centering when the dialog has no message widget.
        layout?.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        dialog.showDialog()
    }

    /**
     * A retry reloads only the phone number and does not repeat a failed deregistration.
     */
    override fun retryMainData() {
        viewModel.loadMaskedPhone()
    }

    override fun getBasePageStatusViewBinding(): BasePageStatusBinding? = null

}
