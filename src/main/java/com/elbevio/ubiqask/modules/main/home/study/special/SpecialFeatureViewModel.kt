/*
 * Fetches the thematic topic list over HTTP and publishes the result through the specialFeature
 * LiveData. The response JSON is parsed by Gson into SpecialFeatureSubjectBean2 using
 * ThematicListTypeToken. One of three outcomes is then posted: the bean as returned, the bean with
 * all topics merged into one group, or null.
 */
package com.elbevio.ubiqask.modules.main.home.study.special

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.main.home.common.HomeWorkHttpManager
import com.elbevio.ubiqask.modules.main.home.study.bean.SpecialFeatureBean
import com.elbevio.ubiqask.modules.main.home.study.bean.SpecialFeatureSubjectBean2
import com.elbevio.ubiqask.modules.main.home.study.bean.TopicItemBean
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager

class SpecialFeatureViewModel : BaseViewModel() {
    /**
     * Built on first use with the context from ContextManager.
     */
    private val mHomeWorkHttpManager: HomeWorkHttpManager by lazy {
        HomeWorkHttpManager(ContextManager.getContext())
    }

    /**
     * A null value means the response had no current topics and a grade name was given. A response
     * with a false status posts nothing.
     */
    val specialFeature = MutableLiveData<SpecialFeatureSubjectBean2?>()

    /**
     * gradeName is not sent with the request; it only chooses the fallback when currentTopicList
     * is null or empty.
     */
    fun getThematicList(gradeName: String?) {
        mHomeWorkHttpManager.thematicTopicList(object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                if (responseEntity.isStatus) {
                    val bean = GsonUtils.fromJson<SpecialFeatureSubjectBean2>(
                        responseEntity.jsonObject.toString(), ThematicListTypeToken().type
                    )
                    if (bean.currentTopicList != null && bean.currentTopicList!!.isNotEmpty()){
                        specialFeature.value = bean
                    } else if(TextUtils.isEmpty(gradeName)) {
                        // Without a grade, show all topics' items together in a single group
                        val list = mutableListOf<SpecialFeatureBean>()
                        bean.topicList?.forEach {item->
                            item.items?.let { list.addAll(it) }
                        }
                        // For example, topics with items [a1, a2] and [b1] become one group with
                        // null gradeGroup and groupName and items [a1, a2, b1]. Topics whose items
                        // are null are skipped.
                        bean.currentTopicList = listOf(TopicItemBean(null, null, list))
                        specialFeature.value = bean
                    } else {
                        specialFeature.value = null
                    }
                }
            }
        })
    }
}
