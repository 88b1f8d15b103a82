/*
 * Account security screen: it shows the bound phone and student numbers and sends taps either to
 * the binding screens or to an unbind or account-cancel flow. Which views show is read from
 * UserBll's userBindingEntity each time: on every onResume, and again when the view model reports
 * an unbind result. A tap on the phone row branches on loginType. With 2, UnbindAccountDialog runs
 * the view model's unbind, and its unbindPhoneStatus result leads to refreshItems. Any other value
 * opens a confirm dialog whose destroyUser success ends in loginOut.
 */
package com.elbevio.ubiqask.modules.main.home.setting

import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import androidx.activity.viewModels
import com.alibaba.android.arouter.utils.TextUtils
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.modules.base.BaseActivity
import com.elbevio.ubiqask.modules.main.home.schoolaccount.UnbindAccountDialog
import com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel.AccountDetailViewModel
import com.elbevio.ubiqask.modules.metahome.R
import com.elbevio.ubiqask.modules.metahome.databinding.ActivityAccountSecurityBinding
import com.elbevio.ubiqask.modules.utils.NormalJumpUtils
import com.evrirex.common.business.AppBll
import com.evrirex.common.business.UserBll
import com.evrirex.common.config.AppConfig
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.logerhelper.XesMobAgent
import com.evrirex.common.login.LogOutBroadcast
import com.evrirex.common.login.LoginTalAccUtils
import com.evrirex.common.util.StatusBarConfig
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.ui.dialog.ConfirmAlertDialog

class AccountSecurityActivity : BaseActivity() {
    private lateinit var binding: ActivityAccountSecurityBinding

    /**
     * Scoped to this activity by viewModels(); its unbindPhoneStatus LiveData is observed in
     * initView to redraw the rows after an unbind.
     */
    internal val viewModel: AccountDetailViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAccountSecurityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
    }

    override fun onStatusBarConfig(statusBarConfig: StatusBarConfig) {
        super.onStatusBarConfig(statusBarConfig)
        statusBarConfig.setStatusBarColor(R.color.COLOR_F4F4F9)
        statusBarConfig.setEnableStatusBar(true)
        setNavigationColor(resources.getColor(R.color.COLOR_F4F4F9, theme))
    }

    private fun initView() {
        // The value stored under the "password" extra is shown as the phone number until onResume
        // may replace it, and it is also passed on to the student-ID binding screen.
        val phoneNum = intent.getStringExtra("password")
        binding.tvUnbindPhoneNum.text = phoneNum


        binding.tvUnbindPhoneNum.setOnClickListener {
            // loginType is read at tap time rather than cached, so the branch follows the latest
            // binding state; a null userBindingEntity yields null, which falls into the else
            // branch.
            val loginType = UserBll.getInstance().myUserInfoEntity.userBindingEntity?.loginType
            if (loginType == 2) {
                UnbindAccountDialog(this, false) {
                    viewModel.unbindStudentPhoneNum(false)
                }.show()
            } else {
                //phone登录，注销
                val dialog = ConfirmAlertDialog(this, application, false, 2)

                dialog.setVerifyBtnListener {
                    // Only the success callback is overridden here, so logout and its toast happen
                    // only after the server accepts destroyUser.
                    AskHttpManager(it.context).destroyUser(object : HttpCallBack() {

                        override fun onPmSuccess(responseEntity: ResponseEntity?) {
                            loginOut()
                            XesToastUtils.showToast("注销成功")
                        }
                    })
                }

                dialog.setCancelBtnListener(object : OnUnDoubleClickListener() {
                    override fun onUnDoubleClick(v: View) {

                    }
                })


                val title = getString(R.string.title_confirm_logout)
                val message = getString(R.string.desc_confirm_logout)

                dialog.initInfo(title, message, 2).showDialog()
            }

        }
        // The observer is bound to this activity's lifecycle, so it only fires while the screen is
        // active and is removed when it is destroyed.
        viewModel.unbindPhoneStatus.observe(this) {
            //解绑成功后，更新当前页面状态
            refreshItems()
        }

        //绑定手机号
        binding.tvBindPhoneNum.setOnClickListener {
            NormalJumpUtils.jumpToBindPhoneNum(this@AccountSecurityActivity)
        }
        //绑定学号
        binding.tvBindStudentIdNum.setOnClickListener {
            NormalJumpUtils.jumpToBindStudentId(this@AccountSecurityActivity, phoneNum)
        }

        binding.ivBack.setOnClickListener {
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // Only a status of exactly 1 counts as bound; null or any other value shows the
        // bind-student-ID entry instead.
        val status =
            UserBll.getInstance().myUserInfoEntity.userBindingEntity?.accountBindingStatus
        if (status == 1) {
            binding.tvBindStudentIdNum.visibility = View.GONE
            binding.tvUnbindStudentNum.visibility = View.VISIBLE
            val number = UserBll.getInstance().myUserInfoEntity.userBindingEntity?.accountNumber
            binding.tvUnbindStudentNum.text = number
        } else {
            binding.tvBindStudentIdNum.visibility = View.VISIBLE
            binding.tvUnbindStudentNum.visibility = View.GONE
        }
        val loginType = UserBll.getInstance().myUserInfoEntity.userBindingEntity?.loginType
        val phoneBindingStatus =
            UserBll.getInstance().myUserInfoEntity.userBindingEntity?.phoneBindingStatus
        // The phone number text is replaced only when loginType is 2 or phoneBindingStatus is 1.
        // If that number is empty, the SDK is initialised instead and the text from the intent
        // extra stays.
        if (loginType == 2 || phoneBindingStatus == 1) {
            val phoneNumber = UserBll.getInstance().myUserInfoEntity.userBindingEntity?.phoneNumber
            if (TextUtils.isEmpty(phoneNumber)) {
                LoginTalAccUtils.initTalAccSDK()
            } else {
                binding.tvUnbindPhoneNum.text = phoneNumber
            }
        }
        refreshItems()
    }


    /**
     * Shows exactly one of the bind or unbind phone views. For example, loginType 2 with
     * phoneBindingStatus 0 shows the bind view with the plain label, loginType 2 with status 1
     * shows the unbind view, and any loginType other than 2 always shows the unbind view as
     * account cancellation.
     */
    private fun refreshItems() {
        val loginType = UserBll.getInstance().myUserInfoEntity.userBindingEntity?.loginType
        if (loginType != 2) {
            //手机登录
            binding.tvBindPhoneNum.visibility = View.GONE
            binding.tvUnbindPhoneNum.visibility = View.VISIBLE
            binding.tvBindPhoneNumDesc.text = "注销手机账号"
        } else {
            val phoneBindingStatus =
                UserBll.getInstance().myUserInfoEntity.userBindingEntity?.phoneBindingStatus
            if (phoneBindingStatus == 1) {
                binding.tvBindPhoneNum.visibility = View.GONE
                binding.tvUnbindPhoneNum.visibility = View.VISIBLE
                binding.tvBindPhoneNumDesc.text = "解绑手机号"
            } else {
                binding.tvBindPhoneNumDesc.text = "手机号"
                binding.tvBindPhoneNum.visibility = View.VISIBLE
                binding.tvUnbindPhoneNum.visibility = View.GONE
            }
        }

    }

    /**
     * 登出帐号
     */
    internal fun loginOut() {
        // CookieSyncManager.createInstance must run before CookieSyncManager.getInstance below,
        // which throws if no instance was created.
        CookieSyncManager.createInstance(applicationContext)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.removeSessionCookie()
        // Sets an empty cookie value for the AppConfig.HTTP_TOUCH_HOST URL after the session
        // cookies are removed.
        cookieManager.setCookie(AppConfig.HTTP_TOUCH_HOST, "")
        CookieSyncManager.getInstance().sync()
        XesMobAgent.chatServiceStatistical(2)
        AppBll.getInstance()
            .loginOut(LogOutBroadcast.TYPE_USER_EXIT, "用户主动退出登录")
        // finish is delayed by 500 ms on the main handler instead of being called straight after
        // the AppBll logout request.
        AppMainHandler.postDelayed({
            finish()
        }, 500)
    }
}
