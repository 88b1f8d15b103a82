/*
 * Holds the home screen's homework tip count and special-topic bundle as LiveData, both filled
 * asynchronously from HomeWorkHttpManager. Neither request method returns a value, so the UI must
 * observe tipCount and specialFeature to see results. getHomeWorkTipCount asks the server only for
 * users whose schoolUserStatus is 3 and zeroes the count for everyone else. getThematicList parses
 * the topic response and publishes the current topics as they are, a merged list, or null.
 */
package com.elbevio.ubiqask.modules.call.main.ui.home

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.google.gson.reflect.TypeToken
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.camera.domain.CameraPageParams
import com.elbevio.ubiqask.modules.main.MainMode
import com.elbevio.ubiqask.modules.main.home.common.HomeWorkHttpManager
import com.elbevio.ubiqask.modules.main.home.study.bean.SpecialFeatureBean
import com.elbevio.ubiqask.modules.main.home.study.bean.SpecialFeatureSubjectBean2
import com.elbevio.ubiqask.modules.main.home.study.bean.TopicItemBean
import com.evrirex.common.business.UserBll
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager
import org.json.JSONObject

class HomeViewModel : BaseViewModel() {
    var isJumpSpecial: Int = 0

    val cameraTypeBean = CameraPageParams()
    val tipCount = MutableLiveData<Int>()
    val specialFeature = MutableLiveData<SpecialFeatureSubjectBean2>()
    var oldMode = MutableLiveData<MainMode>()

    /**
     * Built on first use with the context from ContextManager, so no manager exists until a
     * request method runs.
     */
    private val mHomeWorkHttpManager: HomeWorkHttpManager by lazy { HomeWorkHttpManager(ContextManager.getContext()) }

    //作业提示数
    fun getHomeWorkTipCount() {
        val userEntity = UserBll.getInstance().myUserInfoEntity
        // A missing user or any status other than 3 skips the network and falls through to reset
        // the count.
        if (userEntity != null && userEntity.schoolUserStatus == 3) {
            mHomeWorkHttpManager.requestTipCount(object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    // A false status or a payload that is not a JSONObject leaves the previous
                    // count in place.
                    if (responseEntity!!.isStatus && responseEntity.jsonObject is JSONObject) {
                        val jsonObject: JSONObject = responseEntity.jsonObject as JSONObject
                        // optInt yields 0 when the key is absent.
                        val tipCount = jsonObject.optInt("tipCount")
                        // The qualified name is needed because the local val tipCount shadows the
                        // field.
                        this@HomeViewModel.tipCount.value =tipCount
                    }
                }

            })
        } else {
            // Writing only on change avoids re-notifying observers; a never-set (null) value also
            // differs from 0, so the first call publishes 0.
            if (tipCount.value!=0) {
                tipCount.value = 0
            }
        }
    }

    fun getThematicList(gradeName: String?) {
        mHomeWorkHttpManager.thematicTopicList(object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                // A failed status publishes nothing, leaving specialFeature as it was.
                if (responseEntity.isStatus) {
                    val bean: SpecialFeatureSubjectBean2 = GsonUtils.fromJson(responseEntity.jsonObject.toString(), object : TypeToken<SpecialFeatureSubjectBean2>() {}.type)
                    val topicItemBeanList = bean.currentTopicList
                    // With no current topics, a blank gradeName triggers the merge below; any
                    // other gradeName publishes null.
                    if (!topicItemBeanList.isNullOrEmpty()) {
                        specialFeature.value = bean
                    } else if (TextUtils.isEmpty(gradeName)) {
                        //没有当前专题时,合并所有专题的条目
                        val specialFeatureItemBeanList: MutableList<SpecialFeatureBean> = ArrayList<SpecialFeatureBean>()
                        val list: List<TopicItemBean>? = bean.topicList
                        // A null topicList is treated as empty, giving one merged entry with no
                        // items.
                        for (topicListBean in list.orEmpty()) {
                            val items = topicListBean.items
                            if (items != null) {
                                specialFeatureItemBeanList.addAll(items)
                            }
                        }
                        // For example, topics holding 2, null and 1 items collapse into one
                        // TopicItemBean with 3 items and null in its first two arguments.
                        val topicItemBean = TopicItemBean(null, null, specialFeatureItemBeanList)
                        bean.currentTopicList = listOf(topicItemBean)
                        specialFeature.value = bean
                    } else {
                        specialFeature.value = null
                    }
                }
            }
        })
    }
}
