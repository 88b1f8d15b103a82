/*
 * Fetches the overview list of a teacher's classes through a lazily created
 * SchoolAccountHttpManager, and exposes the list and a status code as SingleLiveEvent fields. On
 * success the status is set before the list. On failure or error only the status changes and no
 * list is set.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel

import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.main.home.schoolaccount.api.SchoolAccountHttpManager
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.ClassOverviewBean
import com.elbevio.ubiqask.modules.main.home.schoolaccount.bean.ClassOverviewResp
import com.elbevio.ubiqask.modules.utils.SingleLiveEvent
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils
import com.evrirex.lib.framework.are.ContextManager

class ClassOverviewViewModel : BaseViewModel() {

    /**
     * Only stored here; no request in this class reads it.
     */
    var dayScope:Int = 0

    private val mHttpManager: SchoolAccountHttpManager by lazy {
        SchoolAccountHttpManager(ContextManager.getContext())
    }

    val classOverviewLivedata = SingleLiveEvent<ArrayList<ClassOverviewBean>>()

    val httpStatusLivedata by lazy { SingleLiveEvent<Int>() } // 1：正常   0：请求出错   -1：网络异常

    /**
     * 班级概览列表
     */
    fun getClassList(teacherId: String) {
        mHttpManager.getClassList(teacherId, object : HttpCallBack() {

            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                httpStatusLivedata.value = 1
                responseEntity?.let {
                    // Keeps only classOverviewItemList from the parsed response; a null response
                    // leaves status 1 with no list.
                    classOverviewLivedata.value = GsonUtils.fromJson(it.jsonObject.toString(), ClassOverviewResp::class.java).classOverviewItemList
                }
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                httpStatusLivedata.value = -1
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                httpStatusLivedata.value = 0
            }
        })
    }


    /**
     * Only delegates to the base class.
     */
    override fun onCleared() {
        super.onCleared()
    }

}
