/*
 * Switches the user's mode over HTTP and tells the screen when it is done. Each
 * setOnlineModeSwitch overload sends a request through AskHttpManager. On success it stores the
 * new identity in UserBll's user config, posts the mode to modeLiveData and sets loadState to
 * COMPLETE. A screen watching loadState reacts to that value. setNoticeInfo only styles a
 * TextView.
 */
package com.elbevio.ubiqask.modules.main.home.mode

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import com.elbevio.ubiqask.basechat.chat.business.AskHttpManager
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.metahome.R
import com.evrirex.common.business.UserBll
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.ResUtils
import com.evrirex.lib.frameutils.toast.XesToastUtils
import com.evrirex.parentsmeeting.module.metalogin.utils.AESCBCDecryptor
import org.json.JSONObject

class ModeSwtichViewModel : BaseViewModel() {
    /**
     * Backing field for modeLiveData, created on first read.
     */
    private var modeLiveDataValue: MutableLiveData<Int?>? = null

    /**
     * Lazily creates the LiveData, so after any read it is non-null and the null checks in the
     * callbacks always pass.
     */
    val modeLiveData: MutableLiveData<Int?>?
        get() {
            if (this.modeLiveDataValue == null) {
                this.modeLiveDataValue = MutableLiveData<Int?>()
            }
            return this.modeLiveDataValue
        }

    /**
     * 提交加密后的姓名和身份证号以切换模式
     */
    fun setOnlineModeSwitch(context: Context, userName: String, idcard: String, mode: Int) {
        // Both values are encrypted before they leave the device; the request carries only the
        // encoded strings.
        val encryptedName: String = AESCBCDecryptor.encodeWithIV(userName)
        val encryptedIdCard: String = AESCBCDecryptor.encodeWithIV(idcard)
        AskHttpManager(context).changeUserMode(
            encryptedName,
            encryptedIdCard,
            mode,
            object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    val rEntity = responseEntity!!
                    // When isStatus is false, nothing happens: no toast and no loadState change.
                    if (rEntity.isStatus) {
                        // The switch counts only when bizCode is exactly 1; any other code, or a
                        // missing one, which optInt reads as 0, goes to the error toast.
                        if ((responseEntity.getJsonObject() as JSONObject).optInt("bizCode") == 1) {
                            UserBll.getInstance().getMyUserInfoEntity().userConfig.identity = mode
                            if (modeLiveData != null) modeLiveData!!.setValue(mode)
                            loadState.value = MainDataState.COMPLETE
                            XesToastUtils.showToast(ResUtils.getString(R.string.notice_switch_to_parent_mode_success))
                        } else {
                            XesToastUtils.showToast(ResUtils.getString(R.string.error_check_id_and_name))
                        }
                    }
                }

                // Failure and error paths only defer to HttpCallBack and leave loadState as it
                // was.
                override fun onPmFailure(error: Throwable?, msg: String?) {
                    super.onPmFailure(error, msg)
                }

                override fun onPmError(responseEntity: ResponseEntity?) {
                    super.onPmError(responseEntity)
                }
            })
    }

    /**
     * 切换模式，并以服务端返回的身份更新用户配置
     */
    fun setOnlineModeSwitch(context: Context, mode: Int) {
        AskHttpManager(context).modifyUserConfigMode(mode, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                if (responseEntity!!.isStatus) {
                    val jsonObject =
                        responseEntity.jsonObject as JSONObject
                    // Falls back to identity 1 when the response has no such key.
                    val identity: Int = jsonObject.optInt("identity", 1)
                    UserBll.getInstance().getMyUserInfoEntity().userConfig.identity = identity
                    // Observers receive the requested mode, while the stored identity comes from
                    // the server, so the two can differ.
                    if (modeLiveData != null) modeLiveData!!.setValue(mode)
                }
                // Set whether or not isStatus is true, so observers finish after any successful
                // response.
                loadState.value = MainDataState.COMPLETE
            }
        })
    }


    fun setNoticeInfo(tvNotice: TextView) {
        val string = SpannableString(
            ResUtils.getString(
                R.string.notice_mode_switch
            )
        )
        // Colours and bolds the first five characters of the notice, [0, 5). The resource string
        // must be at least five characters long, or setSpan throws.
        string.setSpan(
            ForegroundColorSpan(
                tvNotice.getContext().getColor(R.color.ubiq_color_main)
            ), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        string.setSpan(
            StyleSpan(android.graphics.Typeface.BOLD), 0, 5,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tvNotice.text = string
    }
}
