/*
 * Backs the settings screen with two actions. getTalAccUser initialises the account SDK, fetches
 * the user's safe info and posts the phone number, minus its leading bracketed prefix, to
 * talUserPhoneLiveData. handleLogout shows a confirmation dialog, and only the confirm button
 * clears WebView cookies, records a statistic, wipes the experience preferences and logs out.
 * After that, the activity may be finished with a delay.
 */
package com.elbevio.ubiqask.modules.call.main.ui.setting

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garrora.user.fusion.entity.TalAccResp
import com.garrora.user.fusion.http.TalAccApiCallBack
import com.garrora.user.fusion.manager.TalAccApiFactory
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.evrirex.common.business.AppBll
import com.evrirex.common.config.AppConfig
import com.evrirex.common.logerhelper.XesMobAgent
import com.evrirex.common.login.LogOutBroadcast
import com.evrirex.common.login.LoginTalAccUtils
import com.evrirex.common.sharedata.CommonBussSpUtils
import com.evrirex.lib.framework.are.ContextManager
import com.evrirex.lib.framework.utils.AppMainHandler
import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener
import com.evrirex.ui.dialog.VerifyCancelAlertDialog

class SettingViewModel : ViewModel() {

    //设置里面电话号码
    var talUserPhoneLiveData = MutableLiveData<String>()

    var mChatHttpManager = AskHttpManager(ContextManager.getContext())

    fun getTalAccUser() {
        // The SDK is initialised before getTalAccRequestApi is called.
        LoginTalAccUtils.initTalAccSDK()
        TalAccApiFactory.getTalAccRequestApi().getUserSafeInfo(object : TalAccApiCallBack<TalAccResp.SafeInfoResp?>() {
            override fun onSuccess(safeInfo: TalAccResp.SafeInfoResp?) {
                // postValue may be called from any thread; a null response or phone becomes an
                // empty string.
                talUserPhoneLiveData.postValue(removePhoneCode(safeInfo?.phone ?: ""))
            }
        })
    }

    companion object {

        /**
         * Only the text after the first ")" is kept: "(code)12345" gives "12345". Empty input, no
         * ")", or ")" as the first character all return "".
         */
        fun removePhoneCode(strPhone: String): String {
            if (!TextUtils.isEmpty(strPhone)) {
                //截取")"之后的电话号码
                val index = strPhone.indexOf(")")
                if (index > 0) {
                    return strPhone.substring(index + 1)
                }
            }
            return ""
        }
    }

    fun handleLogout(activity: Activity, content: String?, needExitPage: Boolean = true) {
        val mVerifyCancelAlertDialog = VerifyCancelAlertDialog(activity, activity.application, false)

        mVerifyCancelAlertDialog.setVerifyBtnListener { v ->
            CookieSyncManager.createInstance(activity.applicationContext)
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            cookieManager.removeAllCookie()
            // After all cookies are removed, an empty cookie is written for
            // AppConfig.HTTP_TOUCH_HOST.
            cookieManager.setCookie(AppConfig.HTTP_TOUCH_HOST, "")
            CookieSyncManager.getInstance().sync()

            XesMobAgent.chatServiceStatistical(2)

            // Every entry in the experience preferences is cleared, and apply writes the change
            // asynchronously.
            val editor = CommonBussSpUtils.getExperienceBeanSp().edit()
            editor.clear()
            editor.apply()

            AppBll.getInstance().loginOut(LogOutBroadcast.TYPE_USER_EXIT, "用户主动退出登录")

            // The finish runs 500 ms later on the main handler; with needExitPage false the page
            // stays open.
            AppMainHandler.postDelayed({
                if (needExitPage)
                    activity.finish()
            },  500)
        }
        // Cancel only closes the dialog, so nothing is cleared.
        mVerifyCancelAlertDialog.setCancelBtnListener(object : OnUnDoubleClickListener() {
            override fun onUnDoubleClick(view: View) {
            }
        })

        // Nothing above runs until the shown dialog's confirm button is tapped.
        mVerifyCancelAlertDialog.initInfo(content, 100).showDialog()
    }
}
