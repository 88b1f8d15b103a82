/*
 * Fetches popup info for one banner location and shows at most one popup per response. It shows
 * the homework popup first, then the image banner, then the school popup. The choice reaches the
 * UI through the observable fields, and the details are kept in plain fields for observers to
 * read.
 */
package com.elbevio.ubiqask.modules.main

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.elbevio.ubiqask.modules.main.home.mine.bean.HomeWorkExtra
import com.elbevio.ubiqask.modules.usersettings.http.UserInfoHttpManager
import com.elbevio.ubiqask.modules.utils.SingleLiveEvent
import com.evrirex.common.base.BaseApplication
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import org.json.JSONObject

class BannerViewModel : ViewModel() {
    val imageUrlLiveDate = MutableLiveData<String>()

    /**
     * Posts 1 only when neither the homework nor the image branch applies.
     */
    val schoolViewModel = MutableLiveData<Int>()
    val homeworkPopUpIsShow = SingleLiveEvent<Int>()
    
    /**
     * Both this field and extra are assigned before homeworkPopUpIsShow fires.
     */
    var dialogText:String? = null
    var extra: HomeWorkExtra? = null

    var bannerUrl: String? = null
    var mPopupType: String? = null
    var mCmpName: String? = null
    var mLocation: String? = null
    val httpManager: UserInfoHttpManager by lazy {
        UserInfoHttpManager(BaseApplication.getContext())
    }

    fun getBanner(location:BannerLocation) {
        // Recorded before the request, so it holds the latest location even if the response fails.
        mLocation = location.value
        httpManager.getActivityPopUpInfo(location.value, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                // A failed or missing response emits nothing and leaves the earlier field values
                // in place.
                if (null == responseEntity || !responseEntity.isStatus) {
                    return
                }
                responseEntity?.run {
                    val jsonObject = this.jsonObject as JSONObject
                    // optInt yields 0 for missing keys, so an absent flag means not shown.
                    val isShow = jsonObject.optInt("isShow")
                    val schoolPopUpIsShow = jsonObject.optInt("schoolPopUpIsShow")
                    val homeworkIsShow = jsonObject.optInt("homeworkPopUpIsShow")
                    // Stored on every successful response, whichever branch runs.
                    mCmpName = jsonObject.optString("cmpName")
                    // For example, with homeworkPopUpIsShow=1 and isShow=1, only the homework
                    // popup is signalled.
                    if (homeworkIsShow == 1) {
                        dialogText = jsonObject.optString("dialogText")
                        val extraStr = jsonObject.optString("extra")
                        extra = GsonUtils.fromJson(extraStr,HomeWorkExtra::class.java)
                        homeworkPopUpIsShow.value = 1
                    } else if (isShow == 1) {
                        imageUrlLiveDate.postValue(jsonObject.optString("image"))
                        bannerUrl = jsonObject.optString("jumpUrl")
                        // A missing isJoin reads as 0, which gives "unjoin".
                        mPopupType = if (jsonObject.optInt("isJoin") == 1) "joined" else "unjoin"
                    } else if (schoolPopUpIsShow == 1) {
                        schoolViewModel.postValue(1)
                    }
                }
            }
        })
    }
}
