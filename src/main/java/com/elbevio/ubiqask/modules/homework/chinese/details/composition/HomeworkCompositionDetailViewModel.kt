/*
 * Fetches one homework's detail over HTTP and publishes it to observers. requestData makes a new
 * HomeworkDetailHttpManager, and its callback parses the JSON payload into HomeworkDetailDomain
 * and passes it through DetailDataDecorator. It then sets loadState to SUCCESS before posting the
 * object to mainDataLD. A failed status, a parse exception, a transport failure or a server error
 * sets loadState to ERROR instead.
 */
package com.elbevio.ubiqask.modules.homework.chinese.details.composition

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

class HomeworkCompositionDetailViewModel : BaseViewModel() {

    var mainDataLD = MutableLiveData<HomeworkDetailDomain>()
    private var homeworkHttpManager: HomeworkDetailHttpManager? = null

    /**
     * The type argument is not used; only hwId goes into the request.
     */
    fun requestData(context: Context, type: Int, hwId: String) {
        homeworkHttpManager = HomeworkDetailHttpManager(context)
        homeworkHttpManager?.requestHomeworkDetail(hwId, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                try {
                    // A null entity or a false status skips parsing and falls through to
                    // handleError below.
                    if (responseEntity != null && responseEntity.isStatus()) {
                        val detailBean = GsonUtils.fromJson(responseEntity.getJsonObject().toString(), HomeworkDetailDomain::class.java)
                        DetailDataDecorator.decorateHomeworkDetailData(detailBean)
                        // loadState is set before mainDataLD, so its observers see SUCCESS before
                        // the detail arrives.
                        loadState.value = MainDataState.SUCCESS
                        mainDataLD.value = detailBean
                        // This return is what keeps a successful parse from reaching handleError.
                        return
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                handleError()
            }

            override fun onPmFailure(error: Throwable?, msg: String?) {
                super.onPmFailure(error, msg)
                handleError()
            }

            override fun onPmError(responseEntity: ResponseEntity?) {
                super.onPmError(responseEntity)
                handleError()
            }

            private fun handleError() {
                loadState.value = MainDataState.ERROR
            }
        })
    }

}
