/*
 * Backs the account info screen by loading the user's masked phone number from the account SDK and
 * by running account deregistration. The phone number is published only after any country-code
 * prefix is removed. Deregistration goes through MineHttpManager and reports progress through the
 * inherited mStateEnum. init must run first with a context, because deregister sends nothing while
 * httpManager is null.
 */
package com.elbevio.studentclaw.mine.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.garrora.user.fusion.entity.TalAccResp
import com.garrora.user.fusion.http.TalAccApiCallBack
import com.garrora.user.fusion.manager.ITalAccRequestApi
import com.garrora.user.fusion.manager.TalAccApiFactory
import com.elbevio.studentclaw.mine.model.MineHttpManager
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.utils.SingleLiveEvent
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.log.Loger

class AccountInfoViewModel : BaseViewModel() {

    /** 注销成功 */
    val deregisterSuccess = MutableLiveData<Boolean>()
    /** 脱敏手机号，如 173****1234 */
    val maskedPhone = MutableLiveData<String>()

    /**
     * Stays null until init is called.
     */
    private var httpManager: MineHttpManager? = null
    val avatarImg = SingleLiveEvent<String>()

    /** TalAccRequestApi 实例 */
    private val request: ITalAccRequestApi by lazy { TalAccApiFactory.getTalAccRequestApi() }

    fun init(context: Context) {
        httpManager = MineHttpManager(context)
    }

    /**
     * 加载脱敏手机号
     */
    fun loadMaskedPhone() {
        // Only onSuccess is overridden here, so maskedPhone changes only when the request
        // succeeds.
        request.getUserSafeInfo(object : TalAccApiCallBack<TalAccResp.SafeInfoResp?>() {
            override fun onSuccess(safeInfoResp: TalAccResp.SafeInfoResp?) {
                val value: String = GsonUtils.toJson(safeInfoResp)
                Loger.i("getUserSafeInfo: $value")
                // A null phone or a null response publishes null, and an empty string is published
                // unchanged.
                maskedPhone.value = stripCountryCode(safeInfoResp?.phone)
            }
        })
    }

    /** 去掉国家码前缀，如 "+91 173****1234" → "173****1234" */
    private fun stripCountryCode(phone: String?): String? {
        if (phone.isNullOrEmpty()) return phone
        // Removes a 1 to 3 digit code after a leading "+" or in brackets, and the spaces after it,
        // e.g. "+86 173****1234" or "(86)173****1234" → "173****1234". A number with neither is
        // left as it is.
        return phone.replace(Regex("^(\\+\\(?\\d{1,3}\\)?|\\(\\+?\\d{1,3}\\))\\s*"), "")
    }

    /** 注销当前账号 */
    fun deregister() {
        // setValue is synchronous, so deregister must be called on the main thread. The callbacks
        // use postValue instead.
        mStateEnum.setValue(MainDataState.LOADING)
        // If init was never called, the safe call skips this and no request is sent.
        httpManager?.destroyAccount(requestCallBack = object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                // Success needs both a response and a true status flag. Anything else posts ERROR,
                // and deregisterSuccess is not emitted.
                if (responseEntity != null && responseEntity.isStatus) {
                    mStateEnum.postValue(MainDataState.SUCCESS)
                    deregisterSuccess.postValue(true)
                } else {
                    mStateEnum.postValue(MainDataState.ERROR)
                }
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                mStateEnum.postValue(MainDataState.ERROR)
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                mStateEnum.postValue(MainDataState.ERROR)
            }
        })
    }

}
