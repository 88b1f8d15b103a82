/*
 * Loads one homework's detail over HTTP and publishes it to observers. requestData builds a
 * HomeworkDetailHttpManager and requests the detail by hwId. On a response whose status is true,
 * the callback parses the JSON into a HomeworkDetailDomain, links its tasks through
 * DetailDataDecorator, sets loadState to SUCCESS and then posts the bean to homeWorkLiveData.
 * Every other outcome sets loadState to ERROR and leaves homeWorkLiveData unchanged: a false or
 * null status, an exception while parsing or decorating, a transport failure, or a server error.
 */
package com.elbevio.ubiqask.modules.homework.chinese.details.common

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.elbevio.ubiqask.modules.base.BaseViewModel
import com.elbevio.ubiqask.modules.base.MainDataState
import com.elbevio.ubiqask.modules.homework.chinese.details.DetailDataDecorator
import com.elbevio.ubiqask.modules.homework.domain.HomeworkDetailDomain
import com.elbevio.ubiqask.modules.homework.model.HomeworkDetailHttpManager
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity
import com.evrirex.common.util.GsonUtils

class HomeworkCommonDetailViewModel : BaseViewModel() {

    /**
     * Each requestData call replaces this with a new manager, so only the latest request's manager
     * stays referenced.
     */
    private var homeworkHttpManager: HomeworkDetailHttpManager? = null

    val homeWorkLiveData = MutableLiveData<HomeworkDetailDomain>()

    fun requestData(context: Context, type: Int, hwId: String) {
        homeworkHttpManager = HomeworkDetailHttpManager(context).apply {
            requestHomeworkDetail(hwId,object :
                HttpCallBack() {
                override fun onPmSuccess(responseEntity: ResponseEntity?) {
                    try {
                        if (responseEntity?.isStatus == true) {
                            val jsonStr = responseEntity.jsonObject.toString()
                            val bean =
                                GsonUtils.fromJson(jsonStr, HomeworkDetailDomain::class.java)
                            DetailDataDecorator.decorateHomeworkDetailData(bean)
                            // SUCCESS is set before the detail is posted, so loadState observers
                            // react before homeWorkLiveData observers.
                            loadState.value = MainDataState.SUCCESS
                            homeWorkLiveData.value = bean
                            return
                        }
                    } catch (e: Exception) {
                        // A missing hwType in DetailDataDecorator also lands here, so that case
                        // ends in the ERROR state below.
                        e.printStackTrace()
                    }
                    /// 异常，统一状态回调
                    handleError()
                }

                private fun handleError() {
                    loadState.value = MainDataState.ERROR
                }

                override fun onPmFailure(error: Throwable?, msg: String?) {
                    super.onPmFailure(error, msg)
                    handleError()
                }

                override fun onPmError(responseEntity: ResponseEntity?) {
                    super.onPmError(responseEntity)
                    handleError()
                }
            })
        }
    }
}
