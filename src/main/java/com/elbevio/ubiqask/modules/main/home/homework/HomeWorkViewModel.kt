/*
 * Drives the paged homework list: filter choices held here are sent with each list request, and
 * results are posted to data as a code paired with that page's records. Subject and submit-state
 * filter options are fetched separately into plain lists, and cancelTip sends a request whose
 * reply is ignored. Only success callbacks are handled, so errors and false statuses post nothing
 * to data.
 */
package com.elbevio.ubiqask.modules.main.home.homework

import androidx.lifecycle.MutableLiveData

import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.main.home.common.HomeWorkHttpManager
import com.elbevio.ubiqask.modules.main.home.homework.bean.FilterBean
import com.elbevio.ubiqask.modules.main.home.homework.bean.FilterRequesBean
import com.elbevio.ubiqask.modules.main.home.homework.bean.HomeWorkBean
import com.elbevio.ubiqask.modules.main.home.homework.bean.HomeWorkRequest
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager

import org.json.JSONObject

class HomeWorkViewModel : BaseViewModel() {
    var yearPosition: Int? = null
    var monthPosition: Int? = null

    /**
     * Their paramValue fields, together with timeFilter, are passed as they are to every list
     * request; an unset filter sends null.
     */
    var subjectFilter: FilterBean? = null
    var timeFilter: String? = null
    var submitStateFilter: FilterBean? = null

    var subjectFilterList: MutableList<FilterBean>? = null
    var stateFilterList: MutableList<FilterBean>? = null
    /**
     * The first value is 1 for a refresh, 2 for a further page with more after it, and 3 for the
     * last page; the second is that page's records, which may be null.
     */
    var data: MutableLiveData<Pair<Int, MutableList<HomeWorkBean>?>> = MutableLiveData()

    private val mHttpManager: HomeWorkHttpManager by lazy {
        HomeWorkHttpManager(ContextManager.getContext())
    }
    /**
     * One-based page number of the last refresh, or of the last further page that loaded
     * successfully; a failed load-more leaves it unchanged.
     */
    var mPageSize = 1//当前页面 刚进入页面 =1

    fun requestData(pageSize: Int? = null) {//pageSize==1是刷新
        // Example: with mPageSize 3, a load-more asks for page 4 and stores 4 only once it
        // succeeds, while requestData(1) resets mPageSize to 1 at once.
        var requestPage = mPageSize
        if (null == pageSize) {//null 就是 加载更多
            requestPage++
        } else {//1:刷新
            mPageSize = pageSize
            requestPage = pageSize
        }
        mHttpManager.getHomeWorkList(
            subjectFilter?.paramValue,
            submitStateFilter?.paramValue,
            timeFilter, requestPage, 30, object : HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity) {
                    if (responseEntity.isStatus) {
                        if (null == pageSize) {
                            mPageSize = requestPage
                        }
                        GsonUtils.fromJson(
                            responseEntity.jsonObject.toString(),
                            HomeWorkRequest::class.java
                        ).run {
                            if (requestPage == 1) {//刷新
                                data.value = (1 to (records?.toMutableList()))
                            } else { //加载更多
                                // With pages 5, page 4 gives code 2 and page 5 gives code 3; a
                                // missing pages count reads as 0, so any further page counts as
                                // the last.
                                if (requestPage >= (pages ?: 0)) {
                                    data.value = (3 to (records?.toMutableList()))
                                } else {
                                    data.value = (2 to (records?.toMutableList()))
                                }

                            }

                        }
                    }
                }
            })
    }

    fun getHomeWorkStateList() {
        // Filter type 7 fills stateFilterList with the values of the returned filterList map; a
        // missing map leaves the list null.
        mHttpManager.getFilterList(7, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                if (responseEntity.isStatus && responseEntity.jsonObject is JSONObject) {
                    GsonUtils.fromJson(
                        responseEntity.jsonObject.toString(),
                        FilterRequesBean::class.java
                    ).run {
                        stateFilterList = this?.filterList?.values?.toMutableList()
                    }
                }
            }
        })
    }

    fun requestSubjectFilterList() {//科目 subject
        // Works like the state list, but with filter type 5 feeding subjectFilterList.
        mHttpManager.getFilterList(5, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity) {
                if (responseEntity.isStatus && responseEntity.jsonObject is JSONObject) {
                    GsonUtils.fromJson(
                        responseEntity.jsonObject.toString(),
                        FilterRequesBean::class.java
                    ).run {
                        subjectFilterList = this?.filterList?.values?.toMutableList()
                    }
                }
            }
        })
    }

    fun cancelTip() {
        mHttpManager.cancelTip(object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity) {

            }
        })
    }

}
