/*
 * Sends class-setting requests, either toggling whether joining is allowed or having a teacher
 * leave a class. Each outcome is reported through the inherited httpStatusLivedata as 1 on
 * onPmSuccess, -1 on onPmFailure and 0 on onPmError. Leaving also posts a one-shot result pair to
 * exitResultLivedata.
 */
package com.elbevio.ubiqask.modules.main.home.schoolaccount.viewmodel

import com.elbevio.ubiqask.modules.utils.SingleLiveEvent
import com.evrirex.common.http.HttpCallBack
import com.evrirex.common.http.ResponseEntity

/**
 * 班级设置：是否允许加入、老师退出班级
 */
class ClassSetViewModel : InputCodeViewModel() {

    /* first：1 成功；second：返回内容 */
    val exitResultLivedata = SingleLiveEvent<Pair<Int, String>>()

    /**
     * join goes to the server unchanged; only httpStatusLivedata reports the result.
     */
    fun updateClass(classId: String, join: Int) {
        mHttpManager.updateClassInfo(classId, join, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                httpStatusLivedata.value = 1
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

    fun exitClass(classId: String, teacherId: String) {
        mHttpManager.exitClass(classId, teacherId, object : HttpCallBack() {
            override fun onPmSuccess(responseEntity: ResponseEntity?) {
                httpStatusLivedata.value = 1
                // Set after httpStatusLivedata; a missing body or JSON object yields Pair(1, "").
                exitResultLivedata.value = Pair(1, responseEntity?.jsonObject?.toString() ?: "")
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
}
